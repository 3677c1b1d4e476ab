/*
 * Shows one chapter in a single RecyclerView: rows of up to five chapter images, a navigation row,
 * an optional ad row, the chapter's hot comments, then a footer. setChapter fills the shared
 * pictures, hotComments and ad state and computes imageRows. getItemCount and getItemViewType
 * derive each row's kind from those values, and onBindViewHolder turns a position back into a
 * picture index or comment offset with the same arithmetic. Clicks start activities on the host
 * activity, open the reply dialog, or send count events through the application's api client.
 */
package com.dorteno.hsp.samadhicomics.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.AdBean;
import com.dorteno.hsp.samadhicomics.model.ChapterBean;
import com.dorteno.hsp.samadhicomics.model.CommentBean;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.ui.LoginActivity;
import com.dorteno.hsp.samadhicomics.ui.WebPageActivity;
import com.dorteno.hsp.samadhicomics.ui.comment.FirstCommentListActivity;
import com.dorteno.hsp.samadhicomics.ui.comment.SecondCommentListActivity;
import com.dorteno.hsp.samadhicomics.ui.previewimg.PreviewImgActivity;
import com.dorteno.hsp.samadhicomics.widget.danmu.DMView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;
import unnamed.CommentInputWindow;
import android.text.style.ImageSpan;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;

public class ReadCartoonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host activity that starts every screen launched from a row, including the two comment lists
     * that return a result.
     */
    public final Activity activity;
    /**
     * Shown when a logged-in user taps a hot comment; it gets the comment id and the shared
     * listener.
     */
    public final CommentInputWindow replyDialog;
    /**
     * The same listener goes on both the previous and next buttons, so it receives whichever
     * button view was clicked.
     */
    public final View.OnClickListener navClickListener;
    /**
     * Checked on each hot-comment tap: getLoginToken decides between opening the reply dialog and
     * opening the login screen.
     */
    public final UserInfoBean userInfo;

    /**
     * Replaced by setChapter from the chapter's equity. When null, the ad row is left out and
     * comment rows start one position earlier.
     */
    public AdBean ad;
    /**
     * Passed to replyDialog.show on every comment tap; it stays null until setListener is called.
     */
    public CommentInputWindow.CommentSentListener listener;
    public ChapterBean chapter;
    /**
     * Image file names from the chapter's comma-separated picture string, each appended to the
     * base address when loaded.
     */
    public final List<String> pictures = new ArrayList<>();
    public final List<CommentBean> hotComments = new ArrayList<>();

    // 段落图片行数，用于加上前、后的其他内容作为位置区分
    public int imageRows = 0;
    /**
     * Read when each image row is bound, to show or hide its danmu view; it starts out shown.
     */
    public boolean danmuVisible = true;

    public ReadCartoonListAdapter(Activity activity, CommentInputWindow replyDialog, View.OnClickListener navClickListener, UserInfoBean userInfo) {
        this.activity = activity;
        this.replyDialog = replyDialog;
        this.navClickListener = navClickListener;
        this.userInfo = userInfo;
    }


    @Override
    public int getItemCount() {

        // No pictures means no chapter has been set, so even the navigation row and the footer are
        // withheld.
        if (pictures.size() == 0) {
            return 0;
        }

        // The 2 covers the navigation row and the footer. Example: 12 pictures give 3 image rows,
        // so 4 hot comments plus an ad make 3 + 2 + 4 + 1 = 10 rows.
        int count = imageRows + 2;
        if (hotComments.size() > 0) {
            count += hotComments.size() ;
        }
        if (null != ad) {
            count+=1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Row order by position: image rows first, navigation at imageRows, the ad right after it
        // when present, then hot comments, and the footer last. With imageRows 3, 4 comments and
        // an ad: 0-2 images, 3 nav, 4 ad, 5-8 comments (below 3+4+1+1 = 9), 9 footer.
        int hotSize = hotComments.size();
        if (position < imageRows) {
            return 0;
        }else if (position == imageRows) {
            return 1;
        } else if (position == imageRows + 1 && null != ad) {
            return 2;
        } else if (position < imageRows + hotSize + 1 + (null != ad ? 1 : 0)) {
            return 3;
        } else { // footer
            return 4;
        }
    }

    public boolean isDanmuVisible() {
        return danmuVisible;
    }

    /**
     * Replaces all chapter state at once and redraws the whole list. Clearing first keeps the
     * previous chapter's pictures and comments from carrying over.
     */
    public void setChapter(ChapterBean chapter) {
        this.chapter = chapter;
        pictures.clear();
        hotComments.clear();
        // getPicture must be non-null here; each comma-separated piece becomes one picture entry.
        pictures.addAll(Arrays.asList(chapter.getPicture().split(",")));

        // Ceiling division by five, the number of image views per row: 12 pictures give 12/5 = 2
        // full rows plus 1 for the remaining 2, so 3 rows.
        imageRows = pictures.size() / 5 + (pictures.size() % 5 > 0 ? 1 : 0);
        if(chapter.getHotComments()!=null)
        {
            hotComments.addAll(chapter.getHotComments());
        }

        // A null equity leaves ad null, which drops the ad row from both the count and the
        // view-type layout.
        ad = chapter.getEquity();

        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so that each image row's danmu view picks up the new visibility.
     */
    public void setDanmuVisible(boolean danmuVisible) {
        this.danmuVisible = danmuVisible;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The holder class, fixed by onCreateViewHolder from the view type, decides which branch
        // binds the row.
        if (holder instanceof ImgViewHolder) {
            ImgViewHolder imgHolder = (ImgViewHolder) holder;
            // Position i equals the image row index, so the row covers pictures i*5 through i*5+4.
            // With 12 pictures, row 2 shows indices 10 and 11 and hides its last three views.
            for (int j = 0; j < 5; j++) {
                int k = i * 5 + j;
                if (k < pictures.size()) {
                    imgHolder.images[j].setVisibility(View.VISIBLE);
                    // Each image URL is a base address plus the file name. The base comes from the
                    // comics.cdn system property, or a built-in default when the property is
                    // unset. The same drawable serves as placeholder and error image.
                    Glide.with(holder.itemView)
                            .load(System.getProperty("comics.cdn", "http://cdn.example/sanmei/V1.0/image/") + pictures.get(k))
                            .placeholder(R.drawable.def_1)
                            .error(R.drawable.def_1)
                            .override(Target.SIZE_ORIGINAL) // 按原图尺寸加载
                            .into(imgHolder.images[j]);
                } else {
                    // Unused slots are hidden, so a recycled holder never shows images left over
                    // from another row.
                    imgHolder.images[j].setVisibility(View.GONE);
                }
            }
            imgHolder.danmuView.setVisibility(danmuVisible ? View.VISIBLE : View.GONE);
        } else if (holder instanceof NavViewHolder) {
            NavViewHolder navHolder = (NavViewHolder) holder;
            navHolder.preButton.setOnClickListener(navClickListener);
            navHolder.nextButton.setOnClickListener(navClickListener);
        }else if (holder instanceof AdViewHolder) {
            // The row is also hidden when ad is null, so a holder bound without an ad shows
            // nothing.
            if(ad != null) {
                holder.itemView.setVisibility(View.VISIBLE);
                Glide.with(holder.itemView)
                        .load(ad.getUrl())
                        .into(((AdViewHolder)holder).adImage);
                // The click is routed by destination. 1 opens the ad path in WebPageActivity and
                // reports count task 50; 2 opens the detail deep link for the ad's nid; any other
                // value does nothing.
                holder.itemView.setOnClickListener(new OnSlowClickListener()
                {
                   @Override
                    public void onSlowClick(View v)
                   {
                       int destination = ad.getDestination();
                       switch (destination) {
                           case 1:
                               Intent intent = new Intent(v.getContext(), WebPageActivity.class);
                               intent.putExtra("url", ad.getPath());
                               activity.startActivity(intent);
                               LinkedHashMap<String, String> params = new LinkedHashMap<>();
                               params.put("task", "50");
                               params.put("target", "广告页");
                               MyApplication.apiClient.sendCountData(params, false, null);
                               break;
                           case 2:
                               // A nid of 0 opens nothing, so no detail link is built for it.
                               if(ad.getNid()==0)
                               {
                                   return;
                               }
                               Intent detailIntent = new Intent(Intent.ACTION_VIEW);
                               detailIntent.setData(Uri.parse("detail://sanmei/read?nid="+ad.getNid()));
                               activity.startActivity(detailIntent);
                               break;
                       }
                   }
                });
                // Sent on every bind of the ad row with a non-null ad, so scrolling the row back
                // into view reports task 51 again.
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                params.put("task", "51");
                params.put("target", "广告页");
                MyApplication.apiClient.sendCountData(params, false, null);
            }else {
                holder.itemView.setVisibility(View.GONE);
            }
        } else if (holder instanceof CommentViewHolder) {
            // Turns the adapter position into a hotComments index by skipping the image rows, the
            // navigation row and the ad row if present. With imageRows 3 and an ad, position 5
            // gives 5 - 3 - 2 = 0.
            int offset = i - imageRows - (null == ad ? 1 : 2);
            CommentViewHolder commentHolder = (CommentViewHolder) holder;
            CommentBean comment=hotComments.get(offset);
            commentHolder.nickname.setText(comment.getNickname());
            commentHolder.date.setText(comment.getCreatedAt());
            commentHolder.content.setText(comment.getValue());

            // getComment() must return a list; the reply area is built only when it holds at least
            // one reply.
            if (comment.getComment().size() > 0) {
                //commentHolder.replyText 热门回复子区域
                SpannableStringBuilder sb = new SpannableStringBuilder();
                // size counts the replies appended so far; at most three are listed before the
                // total-count line.
                int size = 0;
                for (CommentBean reply : comment.getComment()) {
                    if (size >= 3) {
                        break;
                    }
                    String name = reply.getNickname();
                    sb.append(name).append(": ");
                    // Start of the nickname just appended, found by stepping back over the name
                    // and the two characters of ": ". The span therefore covers the name and its
                    // colon.
                    int s = sb.length() - name.length() - 2;
                    // onClick is empty; updateDrawState gives the nickname its blue,
                    // non-underlined look.
                    sb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // do nothing
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(0xFF4CA9FF);
                            ds.setUnderlineText(false);
                        }
                    }, s, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //拼上回复内容，去掉其中的分隔符
                    for (String string : reply.getValue().split("8833567964")) {
                        sb.append(string);
                    }
                    if (!TextUtils.isEmpty(reply.getPicture())) {//该回复包含图片时添加有图片，即有图片标记
                        // The second character of " p" is covered by the picture icon span, which
                        // leaves a space before the icon.
                        sb.append(" p");
                        sb.setSpan(new ImageSpan(commentHolder.replyText.getContext(), R.drawable.ic_text_span_picture), sb.length() - 1, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    sb.append('\n');
                    size++;
                }
                // The trailer shows the total reply count from getRows, not the up to three
                // listed, and is colored the same blue as the nicknames.
                String tmp = "共" + comment.getRows() + "条回复>";
                sb.append(tmp);
                sb.setSpan(new ForegroundColorSpan(0xFF4CA9FF), sb.length() - tmp.length(), sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                commentHolder.replyText.setVisibility(View.VISIBLE);
                commentHolder.replyText.setText(sb);
                // LinkMovementMethod lets the ClickableSpans receive touches. A highlight color of
                // 0 keeps a tapped span from drawing a selection background.
                commentHolder.replyText.setMovementMethod(LinkMovementMethod.getInstance());
                commentHolder.replyText.setHighlightColor(0);
                // Tapping the reply area opens the full reply list, passing the comment itself and
                // its id. The result returns to the activity under request code 0x111, the same
                // code the footer uses.
                commentHolder.replyText.setOnClickListener(new OnSlowClickListener() {
                    @Override
                    public void onSlowClick(View v) {
                        Intent intent = new Intent(commentHolder.itemView.getContext(), SecondCommentListActivity.class);
                        intent.putExtra("head", comment);
                        intent.putExtra("cid", comment.getId());
                        activity.startActivityForResult(intent, 0x111);
                    }
                });
            } else {
                commentHolder.replyText.setVisibility(View.GONE);
            }

            // Comment pictures are comma-separated names shown in a three-column grid. A new grid
            // adapter is built on every bind.
            if (!TextUtils.isEmpty(comment.getPicture())) {
                commentHolder.imageList.setVisibility(View.VISIBLE);
                String[] pic = comment.getPicture().split(",");
                commentHolder.imageList.setLayoutManager(new GridLayoutManager(commentHolder.imageList.getContext(), 3));
                CommentImgQAdapter commentImgQAdapter = new CommentImgQAdapter(R.layout.comment_img_list_item_layout);
                commentHolder.imageList.setAdapter(commentImgQAdapter);
                commentImgQAdapter.setList(Arrays.asList(pic));
                // The preview screen gets every picture of this comment plus the tapped index.
                commentImgQAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                        Intent intent = new Intent(holder.itemView.getContext(), PreviewImgActivity.class);
                        intent.putStringArrayListExtra("imgs", new ArrayList<String>(((CommentImgQAdapter) adapter).getData()));
                        intent.putExtra("position", position);
                        activity.startActivity(intent);
                    }
                });
            } else {
                commentHolder.imageList.setVisibility(View.GONE);
            }



            // The login icon serves as both placeholder and error image for the avatar.
            Glide.with(holder.itemView)
                    .load(comment.getHeadUrl())
                    .placeholder(R.mipmap.icon_login_reg)
                    .error(R.mipmap.icon_login_reg)
                    .into(commentHolder.avatar);

            // When getLoginToken is true, the reply dialog opens with the nickname in its hint,
            // the comment id, 2 and the shared listener. Otherwise the login screen opens.
            holder.itemView.setOnClickListener(new OnSlowClickListener() {
                @Override
                public void onSlowClick(View v) {
                    if(userInfo.getLoginToken()) {
                        replyDialog.show(v.getContext().getString(R.string.reply_hint, comment.getNickname()), comment.getId(), 2, listener);
                    }else {
                        Intent intent = new Intent(v.getContext(), LoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
            });
            // The last hot comment gets a transparent divider, since the footer follows it; the
            // others get a light grey line.
            if (offset == hotComments.size() - 1) {
                commentHolder.divider.setBackgroundColor(0);
            } else {
                commentHolder.divider.setBackgroundColor(0xFFE4E4E4);
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Opens the full comment list for the current chapter by its cid. The chapter is
            // always set when rows exist, because getItemCount is 0 until setChapter fills
            // pictures.
            footerViewHolder.moreButton.setOnClickListener(new OnSlowClickListener() {
                @Override
                public void onSlowClick(View v) {
                    Intent intent = new Intent(v.getContext(), FirstCommentListActivity.class);
                    intent.putExtra("cid", chapter.getCid());
                    activity.startActivityForResult(intent, 0x111);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cases match getItemViewType; default also covers 4, the footer.
        switch (viewType) {
            case 0:
                // 0是文章图片
                return new ImgViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.read_cartoon_list_item_layout, parent, false));
            case 1:
                return new NavViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.read_cartoon_list_nav_layout, parent, false));
            case 2:
                return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.read_cartoon_list_ad_layout, parent, false));
            case 3:
                return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.first_comment_item_layout, parent, false));
            default:
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.read_cartoon_list_footer_layout, parent, false));
        }
    }

    public void setListener(CommentInputWindow.CommentSentListener l) {
        this.listener = l;
    }

    /**
     * One image row: five fixed image views filled in order, and a danmu overlay whose adapter is
     * created once per holder.
     */
    public static class ImgViewHolder extends RecyclerView.ViewHolder {

        public ImageView[] images;
        public DMView danmuView;

        public final DanmuAdapter danmuAdapter;

        public ImgViewHolder(@NonNull View itemView) {
            super(itemView);

            images = new ImageView[5];
            images[0] = itemView.findViewById(R.id.img1);
            images[1] = itemView.findViewById(R.id.img2);
            images[2] = itemView.findViewById(R.id.img3);
            images[3] = itemView.findViewById(R.id.img4);
            images[4] = itemView.findViewById(R.id.img5);
            danmuView = itemView.findViewById(R.id.danmu);

            danmuAdapter = new DanmuAdapter();
            danmuView.setAdapter(danmuAdapter);
        }

        /**
         * Hands the list straight to the danmu adapter, which then redraws its items.
         */
        public void setDanmus(List<String> dm) {
            danmuAdapter.setTexts(dm);
        }

        /**
         * Supplies text items to DMView; each item plays the enter animation every time it is
         * bound.
         */
        public static class DanmuAdapter extends DMView.DanmuAdapter<DanmuAdapter.DanmuViewHolder> {

            public List<String> texts = new ArrayList<>();
            @Override
            public int getItemCount() {
                return texts.size();
            }

            @Override
            public void onBindViewHolder(@NonNull DanmuViewHolder holder, int position) {
                holder.text.setText(texts.get(position));
                //实现弹幕进入动画

                playEnterAnimation(holder.itemView);
            }

            @Override
            public DanmuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new DanmuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dm_item, parent, false));
            }

            //弹幕的进入动画
            public final void playEnterAnimation(View target) {
                // The set shares one interpolator. The scale pops up over the first 100 ms and
                // shrinks from 100 to 400 ms. The alpha fade starts at 3000 ms, so an item is gone
                // about 3.8 s after binding.
                AnimationSet set = new AnimationSet(true);
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                set.addAnimation(scaleAnimation);
                scaleAnimation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(300);
                scaleAnimation.setStartOffset(100);//先放大至1.1，后缩小至0.9
                set.addAnimation(scaleAnimation);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(800);
                alphaAnimation.setStartOffset(3000);//文字停留3s
                set.addAnimation(alphaAnimation);
                // Fill-after keeps the faded state, so the item stays invisible after the set ends
                // instead of snapping back to full opacity.
                set.setFillAfter(true);
                target.startAnimation(set);//透明度在0.8s内变为0
            }
            public void setTexts(List<String> texts) {
                // Keeps the caller's list rather than a copy, so later changes to it affect
                // getItemCount and binding.
                this.texts = texts;
                notifyDataSetChanged();
            }

            public static class DanmuViewHolder extends DMView.ViewHolder {
                public TextView text;

                public DanmuViewHolder( View itemView) {
                    super(itemView);
                    // The dm_item layout's root must be a TextView, because the whole item view is
                    // cast to one.
                    text = (TextView) itemView;
                }
            }
        }
    }

    /**
     * Holds the previous and next buttons found by id; both receive navClickListener on bind.
     */
    public static class NavViewHolder extends RecyclerView.ViewHolder {

        public View preButton;
        public View nextButton;

        public NavViewHolder(@NonNull View itemView) {
            super(itemView);

            preButton = itemView.findViewById(R.id.pre_btn);
            nextButton = itemView.findViewById(R.id.next_btn);
        }
    }

    /**
     * Views of one hot comment, looked up once per holder and filled in onBindViewHolder.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView nickname;
        public TextView date;
        public TextView content;
        public RecyclerView imageList;
        public TextView replyText;
        public View divider;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.img);
            nickname = itemView.findViewById(R.id.name);
            date = itemView.findViewById(R.id.date);
            content = itemView.findViewById(R.id.text);
            imageList = itemView.findViewById(R.id.img_list);
            replyText = itemView.findViewById(R.id.r_text);
            divider = itemView.findViewById(R.id.decoration);

        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        public View moreButton;

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);

            moreButton = itemView.findViewById(R.id.more_btn);
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public ImageView adImage;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adImage = itemView.findViewById(R.id.img);
        }
    }
}
