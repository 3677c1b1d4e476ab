/*
 * Builds and sends share requests to QQ, Qzone, WeChat and Weibo through their SDKs. Most methods
 * first load imageUrl through Glide (for WeChat, scaled and center-cropped to 150 by 150 pixels)
 * and build and send the SDK message only in the load callback; a failed load shows a toast and
 * sends nothing. The QQ link share instead writes the thumbnail to a cache file on a background
 * thread and hands its path to the SDK. Link targets get "&data=" plus the current milliseconds
 * appended, and WeChat descriptions pass through getDescription to cap their length.
 */
package com.dorteno.hsp.samadhicomics.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorteno.hsp.samadhicomics.MyApplication;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.tencent.BaseUiListener;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class ShareUtil {
    /**
     * Edge in pixels of the square box Glide fits thumbnails into; with centerCrop the result
     * fills the box exactly, cropping the longer side.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * The image is fetched with a blocking get, so the work runs in an AsyncTask. doInBackground
     * saves a thumbnail file off the main thread, and onPostExecute, back on the main thread,
     * builds the Bundle and calls the SDK. The anonymous task keeps a reference to the activity
     * until it finishes.
     */
    public static void shareToQQ(final AppCompatActivity activity, final Tencent tencent, final String title, final String summary, final String url, final String imageUrl, final BaseUiListener listener) {
        new AsyncTask<String, String, String>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... strings) {
                // Every call uses this one file name in the app's external cache directory, so
                // each share replaces the previous thumbnail.
                File file = new File(MyApplication.instance.getExternalCacheDir(), "share_temp.jpg");
                BitmapDrawable bitmapDrawable;
                // submit() starts the load and returns a future; get() below blocks this
                // background thread until the drawable is ready or the load fails.
                FutureTarget<Drawable> target = Glide.with(activity)
                        .load(strings[0])
                        .override(THUMB_SIZE, THUMB_SIZE)
                        .centerCrop()
                        .submit();
                Bitmap bitmap;
                try {
                    // A drawable that is not a BitmapDrawable makes this cast throw, and the catch
                    // treats that like a failed load or write.
                    bitmapDrawable = (BitmapDrawable) target.get();
                    bitmap = bitmapDrawable.getBitmap();
                    if (file.exists()) {
                        file.delete();
                    }

                    FileOutputStream outputStream = new FileOutputStream(file);
                    // Quality 100 is the highest JPEG quality, applied to the 150 by 150 bitmap.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Null tells onPostExecute that no thumbnail file is available.
                    return null;
                }
                // This absolute path is what goes into imageLocalUrl.
                return file.getAbsolutePath();
            }

            @Override
            protected void onPostExecute(String imgUri) {
                // A null path means no thumbnail was written, so the user gets a toast and QQ is
                // never called.
                if (imgUri == null) {
                    Toast.makeText(MyApplication.instance, "生成分享内容失败！", Toast.LENGTH_LONG).show();
                } else {
                    final Bundle params = new Bundle();
                    params.putInt("req_type", 1);
                    params.putString("title", title);//必填
                    if (summary != null && !summary.isEmpty()) {
                        params.putString("summary", summary);
                    } else {
                        // A null or empty summary is replaced by a single space, so the summary
                        // key always carries a non-empty value.
                        params.putString("summary", " ");
                    }
                    // The current time in milliseconds makes every shared link differ. Because the
                    // suffix begins with '&', url is expected to already carry a query string.
                    params.putString("targetUrl", url + "&data=" + System.currentTimeMillis());
                    params.putString("imageLocalUrl", imgUri);
                    params.putString("appName", activity.getString(R.string.app_name));
                    // A null listener is replaced by a fresh BaseUiListener, so the SDK always
                    // receives one.
                    if (listener != null) {
                        tencent.shareToQQ(activity, params, listener);
                    } else {
                        tencent.shareToQQ(activity, params, new BaseUiListener());
                    }
                }
            }
        }.execute(imageUrl);

    }

    /**
     * Unlike shareToQQ, this runs at once on the calling thread. The remote imageUrl is passed as
     * a one-element list, no thumbnail is downloaded, and a new BaseUiListener is always used.
     */
    public static void shareToQzone(Activity activity, Tencent tencent, String title, String summary, String targetUrl, String imageUrl) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);//必填
        if (summary != null && !summary.isEmpty()) {
            params.putString("summary", summary);
        } else {
            params.putString("summary", " ");
        }
        // Same timestamp suffix as in shareToQQ, so targetUrl likewise needs an existing query
        // string.
        params.putString("targetUrl", targetUrl + "&data=" + System.currentTimeMillis());
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(activity, params, new BaseUiListener());
    }

    /**
     * Sends targetAudioUrl and the remote imageUrl straight to the SDK with request type 6, with
     * no Glide step. The null-listener rule is the same as in shareToQQ.
     */
    public static void shareAppToQQ(Activity activity, Tencent tencent, String title, String summary, String targetAudioUrl, String imageUrl, BaseUiListener listener){
        Bundle params = new Bundle();
        params.putInt("req_type", 6);
        //分享的标题。注：PARAM_TITLE、PARAM_IMAGE_URL、PARAM_SUMMARY不能全为空，最少必须有一个是有值的。
        params.putString("title", title);
        //分享的消息摘要
        if (summary != null && !summary.isEmpty()) {
            params.putString("summary", summary);
        } else {
            params.putString("summary", " ");
        }
        params.putString("imageUrl", imageUrl);
        //音乐的连接地址
        params.putString("audio_url", targetAudioUrl);
        params.putString("appName", activity.getString(R.string.app_name));
        if (listener != null) {
            tencent.shareToQQ(activity, params, listener);
        } else {
            tencent.shareToQQ(activity, params, new BaseUiListener());
        }
    }

    /**
     * Glide loads imageUrl off the main thread and calls back on the main thread, where the text
     * message is built and sent, so nothing reaches WeChat until the thumbnail has loaded. type
     * and id are used only to form the transaction string.
     */
    public static void shareTextToWX(final String title, final String description, final String text, String imageUrl, final int scene, final int type,final int id){
        Glide.with(MyApplication.instance)
                .load(imageUrl)
                .override(THUMB_SIZE, THUMB_SIZE)
                .centerCrop()
                .into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                // Assumes Glide delivered a BitmapDrawable. The bitmap serves only as the
                // thumbnail, since the message body is the text.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                Bitmap bitmap = bitmapDrawable.getBitmap();
                //初始化一个WXTextObject对象，填写分享的文本内容
                WXTextObject textObject = new WXTextObject();
                textObject.text = text;

                //用WXTextObject对象初始化一个WXMediaMessage对象，填写标题、描述
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = textObject;
                msg.title = title;
                msg.description = getDescription(description);
                msg.thumbData = WeChatUtil.bmpToByteArray(bitmap, false);

                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The transaction is the decimal type followed by the decimal id, e.g. type 2 and
                // id 35 give "235".
                req.transaction = ""+type+id;
                req.message = msg;
                req.scene = scene;

                //调用api接口发送数据到微信
                MyApplication.wxApi.sendReq(req);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed thumbnail load cancels the whole share and only this toast is shown.
                Toast.makeText(MyApplication.instance, R.string.load_share_img_faild, Toast.LENGTH_SHORT).show();
            }

            // No view displays the drawable, so there is nothing to reset here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * The shared picture is the Bitmap img given by the caller. imageUrl is loaded only to make
     * the small thumbnail, yet a failed thumbnail load still stops the image share.
     */
    public static void shareImgToWX(final String title, final String description, final Bitmap img, String imageUrl, final int scene, final int type,final int id){
        Glide.with(MyApplication.instance)
                .load(imageUrl)
                .override(THUMB_SIZE, THUMB_SIZE)
                .centerCrop()
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        //初始化一个WXImageObject对象，填写分享的图片
                        WXImageObject imageObject = new WXImageObject(img);

                        //用WXImageObject对象初始化一个WXMediaMessage对象，填写标题、描述
                        WXMediaMessage msg = new WXMediaMessage();
                        msg.mediaObject = imageObject;
                        msg.title = title;
                        msg.description = getDescription(description);
                        msg.thumbData = WeChatUtil.bmpToByteArray(bitmap, false);

                        //构造一个Req
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // Same type-then-id transaction as in shareTextToWX.
                        req.transaction = ""+type+id;
                        req.message = msg;
                        req.scene = scene;

                        //调用api接口发送数据到微信
                        MyApplication.wxApi.sendReq(req);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Toast.makeText(MyApplication.instance, R.string.load_share_img_faild, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Shares videoUrl as a video message once the thumbnail from imageUrl has loaded, with the
     * same transaction and failure handling as shareTextToWX.
     */
    public static void shareVideoToWX(final String title, final String description, final String videoUrl, String imageUrl, final int scene, final int type,final int id){
        Glide.with(MyApplication.instance)
                .load(imageUrl)
                .override(THUMB_SIZE, THUMB_SIZE)
                .centerCrop()
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        Bitmap bitmap = bitmapDrawable.getBitmap();
                        //初始化一个WXVideoObject对象，填写视频地址
                        WXVideoObject videoObject = new WXVideoObject();
                        videoObject.videoUrl = videoUrl;

                        //用WXVideoObject对象初始化一个WXMediaMessage对象，填写标题、描述
                        WXMediaMessage msg = new WXMediaMessage(videoObject);
                        msg.mediaObject = videoObject;
                        msg.title = title;
                        msg.description = getDescription(description);
                        msg.thumbData = WeChatUtil.bmpToByteArray(bitmap, false);

                        //构造一个Req
                        final SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = ""+type+id;
                        req.message = msg;
                        req.scene = scene;

                        //调用api接口发送数据到微信
                        MyApplication.wxApi.sendReq(req);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Toast.makeText(MyApplication.instance, R.string.load_share_img_faild, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Shares pageUrl as a web page. Unlike the other WeChat methods it takes no type or id, and
     * its transaction string is the title.
     */
    public static void shareWebPageToWX(final String title, final String description, final String pageUrl, String imageUrl, final int scene){
        Glide.with(MyApplication.instance)
                .load(imageUrl)
                .override(THUMB_SIZE, THUMB_SIZE)
                .centerCrop()
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                        Bitmap bitmap = bitmapDrawable.getBitmap();

                        WXWebpageObject webpageObject = new WXWebpageObject();
                        // The suffix is added when the thumbnail is ready, so each share sends a
                        // distinct URL. pageUrl should already contain a query string, since the
                        // suffix starts with '&'.
                        webpageObject.webpageUrl = pageUrl+"&data="+System.currentTimeMillis();

                        //用WXWebpageObject对象初始化一个WXMediaMessage对象，填写标题、描述
                        WXMediaMessage msg = new WXMediaMessage(webpageObject);
                        msg.mediaObject = webpageObject;
                        msg.title = title;
                        msg.description = getDescription(description);
                        msg.thumbData = WeChatUtil.bmpToByteArray(bitmap, false);

                        //构造一个Req
                        final SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = title;
                        req.message = msg;
                        req.scene = scene;

                        //调用api接口发送数据到微信
                        MyApplication.wxApi.sendReq(req);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Toast.makeText(MyApplication.instance, R.string.load_share_img_faild, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Loads imageUrl at full size, with no override or crop, and sends a web page message to Weibo
     * from the callback. actionUrl gets the same timestamp suffix as the other links.
     */
    public static void shareToWB(final Activity activity, final IWBAPI iWBApi, final String title, final String description, String imageUrl, final String actionUrl){
        Glide.with(MyApplication.instance)
                .load(imageUrl)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                        // 1. 初始化微博的分享消息
                        // 用户可以分享文本、图片、网页、音乐、视频中的一种
                        WebpageObject mediaObject = new WebpageObject();
                        // A random UUID gives each shared object its own identify value.
                        mediaObject.identify = UUID.randomUUID().toString();
                        mediaObject.title = title;
                        mediaObject.description = description;


                        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                        ByteArrayOutputStream output = null;
                        try {
                            output = new ByteArrayOutputStream();
                            // The full-size image is compressed at JPEG quality 85 into thumbData,
                            // with no scaling first.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, output);
                            final byte[] array = output.toByteArray();
                            mediaObject.thumbData = array;
                        }catch (Exception e) {
                            // If compression fails, thumbData stays unset and the message is still
                            // sent.
                            e.printStackTrace();
                        }finally {
                            if(output != null) {
                                try {
                                    output.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        mediaObject.actionUrl = actionUrl+"&data="+System.currentTimeMillis();
                        weiboMessage.mediaObject = mediaObject;
                        // 2. 发送分享消息到微博
                        iWBApi.shareMessage(activity, weiboMessage, false);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        Toast.makeText(MyApplication.instance, R.string.load_share_img_faild, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });

    }

    /**
     * Null becomes an empty string, and text over 1024 characters is cut to its first 1020. For
     * example, 1500 characters give 1020, while exactly 1024 characters pass unchanged.
     */
    private static String getDescription(String description) {
        if (description == null) {
            return "";
        } else {
            return description.length() > 1024 ? description.substring(0,1020) : description;
        }
    }
}
