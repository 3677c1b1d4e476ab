/*
 * Shows a bottom popup text box that stands in for a placeholder TextView and posts the typed text
 * as a barrage message. showInput rebuilds the popup through initLayout, shows it, then focuses
 * the EditText and raises the keyboard. popupWindow, contentView and realInput exist only after
 * the first showInput call, and dismiss and the click handlers rely on that. A filter caps input
 * at 15 chars. The popup closes when the keyboard goes down, and onDismiss copies the typed text
 * back to the placeholder so the next showInput can restore it, while sendDm posts the text with
 * the stored cid, num and number and reports the outcome by toast.
 */
package com.dorteno.hsp.samadhicomics.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.dialog.DMDialog;
import com.dorteno.hsp.samadhicomics.model.ResponseJson;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import unnamed.ToastUtils;
import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Taps on the send button and the outer layout reach onSlowClick through the inherited listener;
 * the keyboard's send action calls the inherited onClick directly.
 */
public class DMInputWindow extends OnSlowClickListener {
    private AppCompatActivity activity;
    private TextView fakeInput;
    private EditText realInput;
    private View contentView;
    private PopupWindow popupWindow;
    private CharSequence text;
    private OnSendSucceedListener listener;
    private InputMethodManager imm;
    /**
     * Bottom of the content view at the last layout pass; 0 means no layout has been seen yet, so
     * the first pass never dismisses.
     */
    private int bottom;
    /**
     * cid, num and number are set by each showInput call and sent unchanged with every barrage
     * until the next call.
     */
    private String cid;
    private int num;
    private String number;
    private UserInfoBean userInfoBean;

    /**
     * imm may be null, so every use below checks it first.
     */
    public DMInputWindow(TextView fakeInput, AppCompatActivity activity) {
        this.fakeInput = fakeInput;
        this.activity = activity;
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        userInfoBean = new UserInfoBean(activity);
    }

    /**
     * Builds a new PopupWindow and view tree on every call, so listeners and filters from an
     * earlier showing are not reused.
     */
    private void initLayout() {
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = LayoutInflater.from(activity).inflate(R.layout.danmu_input, null);
        realInput = contentView.findViewById(R.id.real_input);
        TextView sendBtn = contentView.findViewById(R.id.send_btn);
        View outLayout = contentView.findViewById(R.id.out_layout);

        sendBtn.setOnClickListener(this);
        outLayout.setOnClickListener(this);
        // Treats the keyboard's send key like a tap on the send button and consumes it; other
        // editor actions fall through to default handling.
        realInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEND) {
                    onClick(sendBtn);
                    return true;
                }
                return false;
            }
        });

        // Limit input to 15 chars without splitting surrogate pairs
        realInput.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Room left is 15 minus the length the text will have once the replaced range
                // dend-dstart is removed. Example: with 13 chars, nothing selected and "abcd"
                // typed (start 0, end 4), keep is 2 and only "ab" is inserted; with 15 chars
                // already, keep is 0, the dialog shows and nothing is inserted.
                int keep = 15 - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    DMDialog.newInstance().show(activity.getSupportFragmentManager(), "dm dialog");
                    return "";
                } else if (keep >= end - start) {
                    // null tells the framework to accept the whole insertion unchanged.
                    return null;
                } else {
                    // keep becomes an end index into source. If the last kept char is the first
                    // half of a surrogate pair, that char is dropped so no lone half is inserted,
                    // and an emoji at the cut point is left out whole.
                    keep += start;
                    if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                        --keep;
                        // When the only char that fits is such a half, nothing is inserted.
                        if (keep == start) {
                            return "";
                        }
                    }
                    return source.subSequence(start, keep);
                }
            }
        }});

        // setText also runs through the filter, so restored text longer than 15 chars is cut.
        realInput.setText(text);

        // Dismiss when the soft keyboard is hidden (content bottom moves down)
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (bottom != 0 && bottom < contentView.getBottom()) {
                    dismiss();
                }
                bottom = contentView.getBottom();
            }
        });

        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Hands the typed text back to the placeholder so it shows the draft and the next
                // showInput can restore it, then clears the EditText.
                fakeInput.setText(realInput.getText());
                realInput.setText("");
            }
        });
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            case R.id.out_layout:
                // Tapping outside the input only toggles the keyboard; when that hides it, the
                // layout listener closes the popup.
                if (imm != null && imm.isActive()) {
                    imm.toggleSoftInput(0, 0);
                }
                break;
            case R.id.send_btn:
                // Empty text is never sent; the token is fetched from the user info at each send.
                if (!TextUtils.isEmpty(realInput.getText().toString())) {
                    sendDm(cid, num, number, realInput.getText().toString(), userInfoBean.getToken());
                }
                break;
        }
    }

    public void showInput(CharSequence text, String cid, int num, String number, OnSendSucceedListener listener) {
        this.cid = cid;
        this.num = num;
        this.number = number;
        this.text = text;
        this.listener = listener;
        initLayout();
        // Shown invisible and revealed about 100 ms after the keyboard is requested, roughly 200
        // ms after showAtLocation, so it is not seen at its position before the resize.
        contentView.setVisibility(View.INVISIBLE);
        popupWindow.showAtLocation(fakeInput, Gravity.BOTTOM, 0, 0);
        realInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                realInput.requestFocus();
                // Moves the cursor past any restored text so typing continues at the end.
                realInput.setSelection(realInput.length());
                if (imm != null) {
                    imm.showSoftInput(realInput, 0);
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            contentView.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
            }
        }, 100);
    }

    /**
     * Does nothing when the popup is already closed, so the layout listener may call it more than
     * once.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void sendDm(String cid, int num, String number, String barrage, String token) {
        // Every value is sent as a string; num is converted by concatenation, so 3 becomes "3".
        HashMap<String, String> params = new HashMap<>();
        params.put("cid", cid);
        params.put("num", num + "");
        params.put("number", number);
        params.put("barrage", barrage);
        params.put("token", token);

        SanmeiRepository.getInstance().sendBarrage(params).enqueue(new Callback<ResponseJson>() {
            @Override
            public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
                // Outcomes: a successful status with a body that isOk while the activity is
                // resumed clears the input and confirms; a body that is not isOk shows the server
                // message; isOk while not resumed does nothing; a failed status or a null body
                // shows the network error.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isOk() && activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        // The input is cleared before the keyboard is hidden, so if hiding the
                        // keyboard triggers the dismissal, onDismiss copies empty text to the
                        // placeholder and the sent draft is not restored.
                        realInput.setText("");
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(realInput.getWindowToken(), 0);
                        }
                        if (listener != null) {
                            listener.onSendSucceed();
                        }

                        // Confirms the send by showing the sent text itself in a custom toast view
                        // at screen center.
                        Toast toast = new Toast(activity);
                        TextView tv = new TextView(activity);
                        // Adding 0.5 before the int cast rounds the pixel size to the nearest int,
                        // so 27.6 becomes 28 rather than 27.
                        tv.setMinHeight((int) (activity.getResources().getDimension(R.dimen.dp_28) + 0.5));
                        tv.setTextSize(16);
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextColor(Color.WHITE);
                        tv.setBackgroundResource(R.drawable.dm_bg);
                        tv.setText(barrage);
                        int padding = (int) (activity.getResources().getDimension(R.dimen.dp_14) + 0.5);
                        tv.setPadding(padding, 0, padding, 0);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tv.setLayoutParams(lp);
                        toast.setView(tv);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.show();
                    } else if (!response.body().isOk()) {
                        ToastUtils.show(activity, response.body().getMessage());
                    }
                } else {
                    ToastUtils.show(activity, activity.getString(R.string.network_error));
                }
            }

            @Override
            public void onFailure(Call<ResponseJson> call, Throwable t) {
                // Transport failures, such as no connection, get the same message as a bad HTTP
                // status.
                ToastUtils.show(activity, activity.getString(R.string.network_error));
            }
        });
    }

    /**
     * Called only after the server accepts the barrage while the activity is resumed.
     */
    public interface OnSendSucceedListener {
        void onSendSucceed();
    }
}
