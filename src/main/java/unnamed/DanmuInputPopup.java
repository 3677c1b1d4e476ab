/*
 * Shows a bottom popup with a text field for typing a short message and sending it through
 * sendBarrage, tagged with a cid, a num and a user number. show stores those values and a
 * listener, then builds a fresh PopupWindow through initPopup and brings up the keyboard. The send
 * button or the keyboard's send action posts the text. A successful reply clears the field,
 * notifies the listener and toasts the sent text. Input is capped at 15 chars, and on dismissal
 * whatever is left in the field is copied back into the anchor TextView.
 */
package unnamed;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.dialog.DMDialog;
import com.dorteno.hsp.samadhicomics.model.ResponseJson;
import com.dorteno.hsp.samadhicomics.model.UserInfoBean;
import com.dorteno.hsp.samadhicomics.slowclick.OnSlowClickListener;
import com.dorteno.hsp.samadhicomics.repository.SanmeiRepository;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for its own send button and outside area, so both clicks arrive in
 * onSlowClick.
 */
public class DanmuInputPopup extends OnSlowClickListener {
    /**
     * The popup is shown against this view, and it receives the field's remaining text when the
     * popup is dismissed.
     */
    public final TextView anchor;
    public final AppCompatActivity activity;
    /**
     * Set from show's argument and placed into the field by initPopup.
     */
    public CharSequence initialText;
    public final InputMethodManager inputMethodManager;

    /**
     * cid, num and userNumber are set by show and passed unchanged to sendBarrage when sending.
     */
    public String cid;
    public int num;
    public String userNumber;
    public OnDanmuSentListener listener;

    public PopupWindow popupWindow;
    public View rootView;
    public EditText inputEdit;

    public int scrollBottom;
    public DMDialog dialog = DMDialog.newInstance();

    public final UserInfoBean userInfo;

    public DanmuInputPopup(TextView anchor, AppCompatActivity activity) {
        this.anchor = anchor;
        this.activity = activity;
        // May be null; every use below checks for that.
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        userInfo = new UserInfoBean(activity);
    }

    @Override
    public void onSlowClick(View view) {
        switch (view.getId()) {
            case R.id.send_btn:
                // Empty input sends nothing.
                if (!TextUtils.isEmpty(inputEdit.getText().toString())) {
                    sendBarrage(cid, num, userNumber, inputEdit.getText().toString(), userInfo.getToken());
                }
                break;
            case R.id.out_layout:
                // Toggles the keyboard rather than hiding it, and only when the input method is
                // active.
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    inputMethodManager.toggleSoftInput(0, 0);
                }
                break;
            default:
                break;
        }
    }

    public interface OnDanmuSentListener {
        void onSent();
    }

    public void dismiss() {
        // popupWindow is null until the first show, so this needs a prior show call.
        if (popupWindow.isShowing())
            popupWindow.dismiss();
    }

    public final void initPopup() {
        // A new window, root view and field are built on every call, with listeners bound to the
        // new views.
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
                    // Routes the keyboard's send key through the same onClick that a tap on the
                    // button reaches.
                    onClick(sendBtn);
                    return true;
                }
                return false;
            }
        });
        inputEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Room left after removing the replaced range, e.g. dest length 12 with 2 chars
                // being replaced gives 15 - 10 = 5.
                int keep = 15 - (dest.length() - (dend - dstart));
                // No room: the insert is dropped and the dialog is shown only if not already
                // added, so repeated keystrokes don't stack dialogs.
                if (keep <= 0) {
                    if (!dialog.isAdded()){
                        dialog.show(activity.getSupportFragmentManager(), "dm dialog");
                    }
                    return "";
                } else if (keep >= end - start) {
                    return null;
                } else {
                    // Partial fit: keep becomes an end index into source. With start 0 and 5 chars
                    // of room, keep is 5; if source[4] is a high surrogate the cut moves to 4 so
                    // the pair is not split, and if that leaves nothing the insert is dropped.
                    keep += start;
                    if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                        --keep;
                        if (keep == start) {
                            return "";
                        }
                    }
                    return source.subSequence(start, keep);
                }
            }
        }});
        // Set after the filter is installed, so initial text is also capped at 15 chars.
        inputEdit.setText(initialText);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // scrollBottom keeps the last bottom seen; a later layout with a larger bottom
                // (e.g. 1200 after 800) dismisses the popup. It starts at 0 so the first layout
                // only records, but it is not reset between shows.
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
        // Lets the layout resize with the keyboard, which changes the rootView bottom that the
        // layout listener compares.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // After a successful send the field is already empty, so the anchor is cleared
                // too; otherwise it gets the text left in the field.
                anchor.setText(inputEdit.getText());
                inputEdit.setText("");
            }
        });
    }

    public void sendBarrage(String aCid, int aNum, String userNumber, String aBarrage, String token) {
        if (TextUtils.isEmpty(aBarrage)) {
            return;
        }

        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cid", aCid);
        // num travels as its decimal string, e.g. 3 becomes "3".
        hashMap.put("num", aNum + "");
        hashMap.put("number", userNumber);
        hashMap.put("barrage", aBarrage);
        hashMap.put("token", token);

        SanmeiRepository.getInstance().sendBarrage(hashMap)
                .enqueue(new Callback<ResponseJson>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseJson> call, @NonNull Response<ResponseJson> response) {
                        // A failed or empty-bodied response shows the network error toast. A body
                        // that is not ok shows the server message.
                        if (response.isSuccessful() && response.body() != null) {
                            // An ok reply while the activity is not resumed does nothing: no
                            // clear, no listener call, no toast.
                            if (response.body().isOk()
                                    && activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                                inputEdit.setText("");
                                if (inputMethodManager != null) {
                                    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                                }
                                if (listener != null) {
                                    listener.onSent();
                                }
                                // A custom centered toast showing the sent text itself.
                                Toast toast = new Toast(activity);
                                TextView textView = new TextView(activity);
                                // Adding 0.5 before the int cast rounds the pixel size, e.g. 27.6
                                // becomes 28.
                                textView.setMinHeight((int) (activity.getResources().getDimension(R.dimen.dp_28) + 0.5));
                                textView.setTextSize(16);
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextColor(Color.WHITE);
                                textView.setBackgroundResource(R.drawable.dm_bg);
                                textView.setText(aBarrage);
                                int pd = (int) (activity.getResources().getDimension(R.dimen.dp_14) + 0.5);
                                textView.setPadding(pd, 0, pd, 0);
                                textView.setLayoutParams(new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                                toast.setView(textView);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.setDuration(Toast.LENGTH_SHORT);
                                toast.show();
                            } else if (!response.body().isOk()) {
                                ToastUtils.show(activity, response.body().getMessage());
                            }
                            return;
                        }
                        ToastUtils.show(activity, activity.getString(R.string.network_error));
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseJson> call, @NonNull Throwable t) {
                        ToastUtils.show(activity, activity.getString(R.string.network_error));
                    }
                });
    }

    public void show(CharSequence initialText, String cid, int num, String userNumber,
                       OnDanmuSentListener aListener) {
        this.cid = cid;
        this.num = num;
        this.userNumber = userNumber;
        this.initialText = initialText;
        this.listener = aListener;

        // Must run before the view calls below, since it creates rootView, popupWindow and
        // inputEdit.
        initPopup();

        // The root stays invisible while the keyboard opens: 100 ms after showing, focus and the
        // keyboard are requested, and 100 ms after that the root is made visible.
        rootView.setVisibility(View.INVISIBLE);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        inputEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEdit.requestFocus();
                // Puts the cursor at the end of the initial text.
                inputEdit.setSelection(inputEdit.length());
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
}
