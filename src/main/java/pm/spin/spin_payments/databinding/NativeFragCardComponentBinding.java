/*
 * Binds the native_frag_card_component layout to typed fields, so callers reach its card view,
 * header, pay button, progress bar and card list without repeated lookups. Both inflate overloads
 * create the view tree and pass it to bind. bind resolves the five views by id in a fixed order
 * and builds the binding, and it can also be called on a view tree that already exists. getRoot
 * returns the top LinearLayout, which is the view a caller attaches or uses as its content.
 */
package pm.spin.spin_payments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import pm.spin.spin_payments.R;
import pm.spin.spin_payments.adyen.checkout.card.SpinCardView;

public final class NativeFragCardComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SpinCardView cardView;

  @NonNull
  public final TextView header;

  @NonNull
  public final AppCompatButton payButton;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerViewCardList;

  private NativeFragCardComponentBinding(@NonNull LinearLayout rootView,
      @NonNull SpinCardView cardView, @NonNull TextView header, @NonNull AppCompatButton payButton,
      @NonNull ContentLoadingProgressBar progressBar,
      @NonNull RecyclerView recyclerViewCardList) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.header = header;
    this.payButton = payButton;
    this.progressBar = progressBar;
    this.recyclerViewCardList = recyclerViewCardList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeFragCardComponentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NativeFragCardComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only to build matching layout params, and attaching is
    // done separately below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.native_frag_card_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NativeFragCardComponentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks out of this block with id still set to that view's
    // id, which skips construction.
    missingId: {
      id = R.id.cardView;
      SpinCardView cardView = (SpinCardView) rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = (TextView) rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.payButton;
      AppCompatButton payButton = (AppCompatButton) rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ContentLoadingProgressBar progressBar = (ContentLoadingProgressBar) rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView_cardList;
      RecyclerView recyclerViewCardList = (RecyclerView) rootView.findViewById(id);
      if (recyclerViewCardList == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top element is another type throws
      // ClassCastException here even when all five views exist.
      return new NativeFragCardComponentBinding((LinearLayout) rootView, cardView, header,
          payButton, progressBar, recyclerViewCardList);
    }
    // getResourceName turns the numeric id into its package:type/name form, so a missing pay
    // button gives a message ending in id/payButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
