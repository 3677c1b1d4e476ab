/*
 * Turns this module's layout resource ids into data-binding objects for 19 layouts, and turns tag
 * strings and variable ids back into layout ids and names. getDataBinder first maps an R.layout id
 * to a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then switches on that constant,
 * checks the root view's tag against the expected "layout/<name>_0" string, and builds the
 * matching binding class. getLayoutId goes the other way, from tag to R.layout id, through
 * InnerLayoutIdLookup, and convertBrIdToString reads names from InnerBrLookup. collectDependencies
 * hands the data binding runtime one more mapper, from the base adapters library, to use alongside
 * this one.
 */
package com.dorteno.hsp.samadhicomics;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorteno.hsp.samadhicomics.databinding.ActivityNonageForgetBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.DialogCancelLogoffBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.DialogCollectBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.DialogCommentDelBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.DialogConfirmPipBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.DialogLogoffBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.DialogNonageBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.DialogNonageTipBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.DialogPipBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.FragmentAdBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.FragmentNonageBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.FragmentNonageChangePwdBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.FragmentNonageCloseBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.FragmentNonageConfirmNewBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.FragmentNonageConfirmPwdBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.FragmentNonageNewPwdBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.FragmentNonageSetPwdBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.FragmentStoreBindingImpl;
import com.dorteno.hsp.samadhicomics.databinding.ItemStoreBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key. A result
   * of 0 therefore means the layout is not one of this module's, and the check in getDataBinder
   * relies on that.
   */
  private static final int LAYOUT_ACTIVITYNONAGEFORGET = 1;

  private static final int LAYOUT_DIALOGCANCELLOGOFF = 2;

  private static final int LAYOUT_DIALOGCOLLECT = 3;

  private static final int LAYOUT_DIALOGCOMMENTDEL = 4;

  private static final int LAYOUT_DIALOGCONFIRMPIP = 5;

  private static final int LAYOUT_DIALOGLOGOFF = 6;

  private static final int LAYOUT_DIALOGNONAGE = 7;

  private static final int LAYOUT_DIALOGNONAGETIP = 8;

  private static final int LAYOUT_DIALOGPIP = 9;

  private static final int LAYOUT_FRAGMENTAD = 10;

  private static final int LAYOUT_FRAGMENTNONAGE = 11;

  private static final int LAYOUT_FRAGMENTNONAGECHANGEPWD = 12;

  private static final int LAYOUT_FRAGMENTNONAGECLOSE = 13;

  private static final int LAYOUT_FRAGMENTNONAGECONFIRMNEW = 14;

  private static final int LAYOUT_FRAGMENTNONAGECONFIRMPWD = 15;

  private static final int LAYOUT_FRAGMENTNONAGENEWPWD = 16;

  private static final int LAYOUT_FRAGMENTNONAGESETPWD = 17;

  private static final int LAYOUT_FRAGMENTSTORE = 18;

  private static final int LAYOUT_ITEMSTORE = 19;

  /**
   * Filled once, in the static block below, when the class loads. The capacity of 19 matches the
   * number of entries. Every value is one of the constants 1 to 19, and each has its own case in
   * getDataBinder's switch.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Each put pairs a real R.layout id with its local constant. Adding a layout needs a constant,
    // a put here, a case in the switch and a tag entry in InnerLayoutIdLookup, or one direction of
    // the lookup will miss it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_nonage_forget, LAYOUT_ACTIVITYNONAGEFORGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cancel_logoff, LAYOUT_DIALOGCANCELLOGOFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_collect, LAYOUT_DIALOGCOLLECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_comment_del, LAYOUT_DIALOGCOMMENTDEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_confirm_pip, LAYOUT_DIALOGCONFIRMPIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_logoff, LAYOUT_DIALOGLOGOFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_nonage, LAYOUT_DIALOGNONAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_nonage_tip, LAYOUT_DIALOGNONAGETIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pip, LAYOUT_DIALOGPIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ad, LAYOUT_FRAGMENTAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_nonage, LAYOUT_FRAGMENTNONAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_nonage_change_pwd, LAYOUT_FRAGMENTNONAGECHANGEPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_nonage_close, LAYOUT_FRAGMENTNONAGECLOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_nonage_confirm_new, LAYOUT_FRAGMENTNONAGECONFIRMNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_nonage_confirm_pwd, LAYOUT_FRAGMENTNONAGECONFIRMPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_nonage_new_pwd, LAYOUT_FRAGMENTNONAGENEWPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_nonage_set_pwd, LAYOUT_FRAGMENTNONAGESETPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_store, LAYOUT_FRAGMENTSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_store, LAYOUT_ITEMSTORE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout id not in the table this is 0, so the whole block is skipped and null is
    // returned. That lets the caller treat the layout as unknown here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only reached for a known layout, so a missing tag is reported as an error rather than as a
      // miss. The tag is read from the single root view passed in.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYNONAGEFORGET: {
          // equals is called on the literal, so a non-String or mismatched tag simply fails the
          // test and falls through to the throw below. Example: layoutId
          // R.layout.activity_nonage_forget with tag "layout/activity_nonage_forget_0" gives an
          // ActivityNonageForgetBindingImpl, while any other tag throws IllegalArgumentException
          // quoting the received value.
          if ("layout/activity_nonage_forget_0".equals(tag)) {
            return new ActivityNonageForgetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_nonage_forget is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCANCELLOGOFF: {
          if ("layout/dialog_cancel_logoff_0".equals(tag)) {
            return new DialogCancelLogoffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_cancel_logoff is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOLLECT: {
          if ("layout/dialog_collect_0".equals(tag)) {
            return new DialogCollectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_collect is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCOMMENTDEL: {
          if ("layout/dialog_comment_del_0".equals(tag)) {
            return new DialogCommentDelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_comment_del is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONFIRMPIP: {
          if ("layout/dialog_confirm_pip_0".equals(tag)) {
            return new DialogConfirmPipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_confirm_pip is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOGOFF: {
          if ("layout/dialog_logoff_0".equals(tag)) {
            return new DialogLogoffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_logoff is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNONAGE: {
          if ("layout/dialog_nonage_0".equals(tag)) {
            return new DialogNonageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_nonage is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNONAGETIP: {
          if ("layout/dialog_nonage_tip_0".equals(tag)) {
            return new DialogNonageTipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_nonage_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPIP: {
          if ("layout/dialog_pip_0".equals(tag)) {
            return new DialogPipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAD: {
          if ("layout/fragment_ad_0".equals(tag)) {
            return new FragmentAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ad is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNONAGE: {
          if ("layout/fragment_nonage_0".equals(tag)) {
            return new FragmentNonageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nonage is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNONAGECHANGEPWD: {
          if ("layout/fragment_nonage_change_pwd_0".equals(tag)) {
            return new FragmentNonageChangePwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nonage_change_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNONAGECLOSE: {
          if ("layout/fragment_nonage_close_0".equals(tag)) {
            return new FragmentNonageCloseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nonage_close is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNONAGECONFIRMNEW: {
          if ("layout/fragment_nonage_confirm_new_0".equals(tag)) {
            return new FragmentNonageConfirmNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nonage_confirm_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNONAGECONFIRMPWD: {
          if ("layout/fragment_nonage_confirm_pwd_0".equals(tag)) {
            return new FragmentNonageConfirmPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nonage_confirm_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNONAGENEWPWD: {
          if ("layout/fragment_nonage_new_pwd_0".equals(tag)) {
            return new FragmentNonageNewPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nonage_new_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNONAGESETPWD: {
          if ("layout/fragment_nonage_set_pwd_0".equals(tag)) {
            return new FragmentNonageSetPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_nonage_set_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTORE: {
          if ("layout/fragment_store_0".equals(tag)) {
            return new FragmentStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_store is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTORE: {
          if ("layout/item_store_0".equals(tag)) {
            return new ItemStoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_store is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not one of the 19 layouts, because every known constant's case
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same 0-means-unknown rule as the single-view overload. Only views[0] is
    // tag-checked: a known layout whose first view has no tag throws. No case builds a binding, so
    // every input that does not throw returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, and the ternary turns that into 0 before
    // unboxing. Example: "layout/item_store_0" gives R.layout.item_store, and "layout/other_0"
    // gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id other than 0, 1 or 2 yields
    // null. Example: 1 gives "d".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new one-element list on each call. It holds a new instance of the base adapters
    // library's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Variable-id to name table used by convertBrIdToString. Id 0 is "_all", and ids 1 and 2 carry
   * the names shown. It is public static and filled once at class load.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "d");
      sKeys.put(2, "f");
    }
  }

  /**
   * Tag to layout-id table for getLayoutId. Its 19 keys are exactly the strings getDataBinder
   * compares against, so a tag changed in one place must change in the other.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/activity_nonage_forget_0", R.layout.activity_nonage_forget);
      sKeys.put("layout/dialog_cancel_logoff_0", R.layout.dialog_cancel_logoff);
      sKeys.put("layout/dialog_collect_0", R.layout.dialog_collect);
      sKeys.put("layout/dialog_comment_del_0", R.layout.dialog_comment_del);
      sKeys.put("layout/dialog_confirm_pip_0", R.layout.dialog_confirm_pip);
      sKeys.put("layout/dialog_logoff_0", R.layout.dialog_logoff);
      sKeys.put("layout/dialog_nonage_0", R.layout.dialog_nonage);
      sKeys.put("layout/dialog_nonage_tip_0", R.layout.dialog_nonage_tip);
      sKeys.put("layout/dialog_pip_0", R.layout.dialog_pip);
      sKeys.put("layout/fragment_ad_0", R.layout.fragment_ad);
      sKeys.put("layout/fragment_nonage_0", R.layout.fragment_nonage);
      sKeys.put("layout/fragment_nonage_change_pwd_0", R.layout.fragment_nonage_change_pwd);
      sKeys.put("layout/fragment_nonage_close_0", R.layout.fragment_nonage_close);
      sKeys.put("layout/fragment_nonage_confirm_new_0", R.layout.fragment_nonage_confirm_new);
      sKeys.put("layout/fragment_nonage_confirm_pwd_0", R.layout.fragment_nonage_confirm_pwd);
      sKeys.put("layout/fragment_nonage_new_pwd_0", R.layout.fragment_nonage_new_pwd);
      sKeys.put("layout/fragment_nonage_set_pwd_0", R.layout.fragment_nonage_set_pwd);
      sKeys.put("layout/fragment_store_0", R.layout.fragment_store);
      sKeys.put("layout/item_store_0", R.layout.item_store);
    }
  }
}
