/*
 * Shows a lot's description as a frameless full-screen dialog, rendering it as HTML or as plain
 * text depending on a tenant build rule. A factory method packs the lot, and optionally a top
 * offset, into the arguments bundle. onCreate reads them back into fields before onCreateView
 * fills the description label. A click passed to this fragment's listener closes the dialog.
 */
package com.fentazo.auctions;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.TenantBuildRules;

public class LotDescriptionFragment extends DialogFragment
     implements View.OnClickListener {

  public static final String TAG = LotDescriptionFragment.class.getSimpleName();

  public static final String ARG_LOT_DETAIL = TAG + ".lotDetail";
  public static final String ARG_ANIM_TOP_POS = "com.fentazo.auctions.topPos";

  private AuctionLotSummaryEntry mLotDetail;
  private int mAnimTopOffset;

  public static LotDescriptionFragment newInstance(AuctionLotDetailEntry lotDetail) {
    LotDescriptionFragment fragment = new LotDescriptionFragment();

    Bundle args = new Bundle();
    args.putParcelable(ARG_LOT_DETAIL, lotDetail);
    fragment.setArguments(args);

    return fragment;
  }

  public static LotDescriptionFragment newInstance(AuctionLotSummaryEntry lotDetail, int topOffset) {
    LotDescriptionFragment fragment = new LotDescriptionFragment();

    Bundle args = new Bundle();
    args.putParcelable(ARG_LOT_DETAIL, lotDetail);
    args.putInt(ARG_ANIM_TOP_POS, topOffset);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      mLotDetail = args.getParcelable(ARG_LOT_DETAIL);
      // When the one-argument factory was used, no offset was stored, so this falls back to -1.
      mAnimTopOffset = args.getInt(ARG_ANIM_TOP_POS, -1);
    }

    // Must run in onCreate, before the dialog is built, for the no-frame style and app theme to
    // take effect.
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // find all views
    View root = inflater.inflate(R.layout.fragment_description, container, false);
    TextView tvDesc = (TextView) root.findViewById(R.id.lblDescription);

    // update UI
    if (mLotDetail != null) {
      String description = mLotDetail.getDescription();

      // Html.fromHtml turns markup into styled text, so a description like "<b>Oil</b> on canvas"
      // shows bold. On the plain branch the same tags would appear literally.
      if (TenantBuildRules.getInstance().hasHtmlLotDescriptions()) {
        tvDesc.setText(Html.fromHtml(description));
      } else {
        tvDesc.setText(description);
      }
    }

    return root;
  }

  @Override public void onClick(View view) {
    // Any click routed here closes the dialog, whichever view was tapped.
    dismiss();
  }
}
