/*
 * Bottom sheet listing a cartoon's catalog. newInstance stores cid, nid and token as arguments.
 * onViewCreated subscribes to the activity-scoped CartoonViewModel catalog, then asks it to load
 * with those arguments. Each successful result fills the adapter, the count label and the scroll
 * position, and item clicks go to the listener set before the view was built.
 */
package com.dorteno.hsp.samadhicomics.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dorteno.hsp.samadhicomics.BaseDialogFragment;
import com.dorteno.hsp.samadhicomics.R;
import com.dorteno.hsp.samadhicomics.adapter.CatalogQAdapter;
import com.dorteno.hsp.samadhicomics.model.CatalogBean;
import com.dorteno.hsp.samadhicomics.viewmodel.CartoonViewModel;

import java.util.Objects;

import com.dorteno.hsp.samadhicomics.util.Resource;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class CatalogDialog extends BaseDialogFragment {

    /**
     * Handed to the adapter once, in onViewCreated, so it must be set before then; setting it
     * later does not reach an adapter that is already built.
     */
    public OnItemClickListener listener;

    public static CatalogDialog newInstance(int cid, int nid, String token) {
        Bundle args = new Bundle();
        args.putInt("cid", cid);
        args.putInt("nid", nid);
        args.putString("token", token);
        CatalogDialog fragment = new CatalogDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSlowClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Objects.requireNonNull(dialog.getWindow()).setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_catalog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        TextView countView = view.findViewById(R.id.count);
        View cancelBtn = view.findViewById(R.id.cancel_btn);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // This fragment is the click listener; onSlowClick holds the matching cancel_btn case.
        cancelBtn.setOnClickListener(this);
        CatalogQAdapter adapter = new CatalogQAdapter(R.layout.dialog_catalog_list_item);
        adapter.setOnItemClickListener(listener);
        recyclerView.setAdapter(adapter);
        // Scoped to the activity rather than to this fragment, so the catalog data outlives the
        // dialog.
        CartoonViewModel cartoonViewModel = new ViewModelProvider(requireActivity()).get(CartoonViewModel.class);
        cartoonViewModel.getCatalog().observe(getViewLifecycleOwner(), new Observer<Resource<CatalogBean>>() {
            @Override
            public void onChanged(Resource<CatalogBean> result) {
                // Other statuses, and a success without data, leave the list as it was. The count
                // is the list size, e.g. a 120-item list puts 120 into the catalog_count string,
                // and the list then scrolls to the index getcP() returns.
                if (result.status == Resource.SUCCESS && result.data != null) {
                    CatalogBean data = result.data;
                    countView.setText(getString(R.string.catalog_count, data.getCartoonNoodlist().size()));
                    adapter.setList(data.getCartoonNoodlist());
                    recyclerView.scrollToPosition(data.getcP());
                }
            }
        });

        // Runs after the observer is registered; ids absent from the arguments read as 0, and an
        // absent token reads as null.
        cartoonViewModel.requestCatalog(requireArguments().getInt("cid"), requireArguments().getInt("nid"), requireArguments().getString("token"));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
