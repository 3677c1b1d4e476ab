package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.model.ResponseJson;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;
import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bottom-anchored popup that writes a comment on a cartoon (type 1) or a reply to a comment
 * (type 2) and posts it. It uses the danmu input layout.
 */
public class CommentInputWindow extends OnSlowClickListener {
    /**
     * Separates the "reply to" prefix from the text in a comment value; the lists colour the part
     * before it.
     */
    public static final String REPLY_MARK = "8833567964";

    public final View anchor;
    public final AppCompatActivity activity;
    public final InputMethodManager inputMethodManager;
    public final UserInfoBean userInfo;

    public String hint;
    public int targetId;
    public int type;
    public CommentSentListener listener;

    public PopupWindow popupWindow;
    public View rootView;
    public EditText inputEdit;
    public int scrollBottom;

    /**
     * type is the comment level of the screen (1 comments, 2 replies); each post gives its own
     * type to show.
     */
    public CommentInputWindow(View anchor, AppCompatActivity activity, int type) {
        this.anchor = anchor;
        this.activity = activity;
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        userInfo = new UserInfoBean(activity);
    }

    public interface CommentSentListener {
        void onCommentSent();
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            case R.id.send_btn:
                if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                    sendComment(inputEdit.getText().toString());
                }
                break;
            case R.id.out_layout:
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    inputMethodManager.toggleSoftInput(0, 0);
                }
                break;
            default:
                break;
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing())
            popupWindow.dismiss();
    }

    public final void initPopup() {
        popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        rootView = LayoutInflater.from(activity).inflate(R.layout.danmu_input, null);
        inputEdit = rootView.findViewById(R.id.real_input);
        TextView sendBtn = rootView.findViewById(R.id.send_btn);
        View outLayout = rootView.findViewById(R.id.out_layout);
        sendBtn.setOnClickListener(this);
        outLayout.setOnClickListener(this);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onClick(sendBtn);
                    return true;
                }
                return false;
            }
        });
        inputEdit.setHint(hint != null ? hint : activity.getString(R.string.comment_input_hint));
        // Dismissed when the keyboard closes and the window grows back, as the danmu input is.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (scrollBottom != 0 && scrollBottom < rootView.getBottom()) {
                    dismiss();
                }
                scrollBottom = rootView.getBottom();
            }
        });
        popupWindow.setContentView(rootView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Each call replaces the target, the hint and the listener and rebuilds the popup. A null hint
     * shows the default prompt; a given one is also put before the text of the post.
     */
    public void show(String hint, int targetId, int type, CommentSentListener aListener) {
        this.hint = hint;
        this.targetId = targetId;
        this.type = type;
        this.listener = aListener;
        scrollBottom = 0;

        initPopup();

        rootView.setVisibility(View.INVISIBLE);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEdit.requestFocus();
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(inputEdit, 0);
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootView.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
            }
        }, 100);
    }

    /**
     * Posts token, cid (the cartoon for type 1, the comment for type 2), type, value and an empty
     * picture list.
     */
    public void sendComment(String text) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", userInfo.getToken());
        params.put("cid", targetId + "");
        params.put("type", type + "");
        params.put("value", hint != null ? hint + REPLY_MARK + text : text);
        params.put("picture", "");

        SanmeiRepository.getInstance().sendCartoonComment(params).enqueue(new Callback<ResponseJson>() {
            @Override
            public void onResponse(Call<ResponseJson> call, Response<ResponseJson> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isOk()) {
                        if (activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                            inputEdit.setText("");
                            if (inputMethodManager != null) {
                                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                            }
                            dismiss();
                        }
                        if (listener != null) {
                            listener.onCommentSent();
                        }
                    } else {
                        ToastUtils.show(activity, response.body().getMessage());
                    }
                    return;
                }
                ToastUtils.show(activity, activity.getString(R.string.network_error));
            }

            @Override
            public void onFailure(Call<ResponseJson> call, Throwable t) {
                ToastUtils.show(activity, activity.getString(R.string.network_error));
            }
        });
    }

    /**
     * Takes the results of pickers this window started. It starts none (comments are sent as text
     * only), so every result belongs to the activity.
     */
    public void handlePickResult(int requestCode, int resultCode, Intent data) {
    }
}
