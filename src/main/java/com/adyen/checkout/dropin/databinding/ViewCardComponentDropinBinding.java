/*
 * Wraps a drop-in card payment layout and gives typed access to four child views: a card view, a
 * header text, a pay button and a card list. `bind` finds each required view by ID and returns a
 * binding holding them. If any view is absent, it throws instead. `inflate` adds the layout to a
 * parent and then binds against that parent.
 */
package com.adyen.checkout.dropin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.adyen.checkout.card.CardView;
import com.adyen.checkout.dropin.R;

import java.util.Objects;

public final class ViewCardComponentDropinBinding implements ViewBinding {
  private final View rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView header;

  @NonNull
  public final AppCompatButton payButton;

  @NonNull
  public final RecyclerView recyclerViewCardList;

  private ViewCardComponentDropinBinding(@NonNull View rootView, @NonNull CardView cardView,
      @NonNull TextView header, @NonNull AppCompatButton payButton,
      @NonNull RecyclerView recyclerViewCardList) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.header = header;
    this.payButton = payButton;
    this.recyclerViewCardList = recyclerViewCardList;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

   @NonNull
   public static ViewCardComponentDropinBinding inflate(final @NonNull LayoutInflater inflater, final @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the layout to `parent`, so `parent` becomes the binding's
    // root and child lookups search it.
    inflater.inflate(R.layout.view_card_component_dropin, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCardComponentDropinBinding bind(@NonNull View rootView) {
    // `id` always holds the ID looked up most recently, so after a break it names the view that
    // was missing.
    int id;
    // Any missing view breaks out of this labeled block to the error path, so reaching the return
    // means all four views were found.
    missingId: {
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.payButton;
      AppCompatButton payButton = rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.recyclerView_cardList;
      RecyclerView recyclerViewCardList = rootView.findViewById(id);
      if (recyclerViewCardList == null) {
        break missingId;
      }

      return new ViewCardComponentDropinBinding(rootView, cardView, header, payButton,
          recyclerViewCardList);
    }
    // For example, if the header is absent, `id` is `R.id.header` and the message ends with that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
