/*
 * Bottom-anchored dialog that lets the reader pay for a locked chapter with one of two options in
 * a radio group. onViewCreated binds the views into public fields and subscribes a ChapterObserver
 * to the activity-scoped CartoonViewModel's chapterResult. That observer and its
 * PaymentSelectListener reach back through the static accessors to fill the texts and set
 * enoughFunds. onSlowClick then reads enoughFunds and the checked button: with funds it reports
 * the choice through payListener, otherwise it opens PayActivity. Back and cancel both finish the
 * host activity instead of only closing the dialog.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dorteno.hsp.samadhicomics.BaseDialogFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.ui.PayActivity;
import com.dorteno.hsp.samadhicomics.viewmodel.CartoonViewModel;

import java.util.Objects;

public class PayDialog extends BaseDialogFragment {

    public RadioButton voucherRadio;
    public TextView chapterNameText;
    public TextView balanceText;
    public RadioGroup payGroup;
    /**
     * Written by PaymentSelectListener each time the option changes; until the first chapter
     * result arrives it stays false, so an early ok tap opens PayActivity.
     */
    public boolean enoughFunds = false;
    public PayListener payListener;

    public static RadioButton getVoucherRadio(PayDialog dialog) {
        return dialog.voucherRadio;
    }

    public static TextView getChapterNameText(PayDialog dialog) {
        return dialog.chapterNameText;
    }

    public static TextView getBalanceText(PayDialog dialog) {
        return dialog.balanceText;
    }

    public static boolean isEnoughFunds(PayDialog dialog) {
        return dialog.enoughFunds;
    }

    /**
     * Returns the value it stored, so a caller can set and test the flag in one expression.
     */
    public static boolean setEnoughFunds(PayDialog dialog, boolean enoughFunds) {
        dialog.enoughFunds = enoughFunds;
        return enoughFunds;
    }

    public static RadioGroup getPayGroup(PayDialog dialog) {
        return dialog.payGroup;
    }

    public interface PayListener {
        /**
         * 选择支付方式后的回调
         *
         * @param payType 0为美币，1为劵
         */
        void onPaySelected(int payType);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and the payListener a caller set on it, across
        // configuration changes.
        setRetainInstance(true);
        setStyle(STYLE_NORMAL, R.style.dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back finishes the whole host activity, not only the dialog.
                requireActivity().finish();
            }
        };
        // Touching outside does not close the dialog, so the only exits are a pay choice, cancel
        // or back.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // Fails fast with a NullPointerException rather than calling setGravity on a missing
        // window.
        Objects.requireNonNull(window);
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_pay_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView bt1 = view.findViewById(R.id.ok_btn);
        View bt2 = view.findViewById(R.id.cancel_btn);
        chapterNameText = view.findViewById(R.id.chapter_name);
        balanceText = view.findViewById(R.id.balance);
        payGroup = view.findViewById(R.id.rg);
        voucherRadio = view.findViewById(R.id.rb_2);
        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        // The ViewModel comes from the activity, so the dialog observes the same chapterResult the
        // host activity loads. Using the view lifecycle owner removes the observer when this view
        // is destroyed.
        CartoonViewModel cartoonViewModel = new ViewModelProvider(requireActivity()).get(CartoonViewModel.class);
        cartoonViewModel.chapterResult.observe(getViewLifecycleOwner(), new ChapterObserver(this, bt1));
    }

    public void setOnPayListener(PayListener listener) {
        payListener = listener;
    }

    /**
     * Both buttons registered in onViewCreated arrive here and are told apart by view id.
     */
    @Override
    public void onSlowClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_btn) {
            if (enoughFunds) {
                if (payListener != null) {
                    // When neither rb_1 nor rb_2 is checked (getCheckedRadioButtonId returns -1),
                    // the listener is not called.
                    int checkedId = payGroup.getCheckedRadioButtonId();
                    // 美币支付
                    if (checkedId == R.id.rb_1) {
                        payListener.onPaySelected(0);
                    }
                    // 阅读券支付
                    else if (checkedId == R.id.rb_2) {
                        payListener.onPaySelected(1);
                    }
                }
            } else {
                // 546 is the request code the PayActivity result comes back with.
                startActivityForResult(new Intent(requireContext(),
                        PayActivity.class), 546);
            }
        } else if (id == R.id.cancel_btn) {
            requireActivity().finish();
        }
    }
}
