/*
 * Shows an auction's overview in a premium layout and reacts to taps on its buttons and links.
 * onCreateView inflates a data-bound layout, binds the brand ColorManager and stores the auction
 * summary in mAuctionSummaryEntry, from saved state or the fragment arguments. updateUI then fills
 * the title, date and location, plus the image and HTML sections when the summary is a detail
 * entry, and shows or hides buttons by the tenant's live-sales flag. updateViewAccordingToState
 * draws the registration status for each pending-registration state. Clicks reach onClick, which
 * calls mCallbacks and then passes every click on to the parent class.
 */
package com.fentazo.auctions;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.databinding.FragmentClassicAuctionInfoPremiumBinding;
import com.fentazo.auctions.svc.node.AuctionDetailEntry;
import com.fentazo.auctions.svc.node.AuctionImageRecord;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ClassicAuctionInfoFragmentPremiumImpl extends ClassicAuctionInfoFragmentDefaultImpl {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container is used only for layout parameters; the caller
        // attaches the returned root.
        FragmentClassicAuctionInfoPremiumBinding binding = DataBindingUtil.inflate(
                 inflater, R.layout.fragment_classic_auction_info_premium, container, false);
        ColorManager colorManager =  BaseApplication.getAppInstance().getBrandingController().getColorManager();
        binding.setColorManager(colorManager);

        Bundle bundle =null;
        // A recreated fragment reads ARG_AUCTION_SUMMARY from its saved state before the creation
        // arguments; if both bundles are null, mAuctionSummaryEntry is left unchanged.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        } else {
            bundle = getArguments();
        }

        if (bundle != null) {
            mAuctionSummaryEntry = bundle.getParcelable(ARG_AUCTION_SUMMARY);
        }

        return binding.getRoot();
    }

    @Override
    protected void updateUI(final View root, final AuctionSummaryEntry auctionSummary) {
        // Nothing is drawn if either argument is null, and the root keeps its current visibility.
        if (auctionSummary == null || root == null) {
            return;
        }

        root.setVisibility(View.VISIBLE);
        AuctionDetailEntry detailEntry = null;
        // A plain summary leaves detailEntry null, so the detail-only block below is skipped and
        // the text falls back to the summary's own getters.
        if (auctionSummary instanceof AuctionDetailEntry) {
            detailEntry = (AuctionDetailEntry) auctionSummary;
        }

        TextView tv = (TextView) root.findViewById(R.id.lblTitle);
        tv.setText(auctionSummary.getTitle());

        // set event date
        tv = (TextView) root.findViewById(R.id.lblEventDate);
        String startTimeString = DateUtils.convertDateToString(
                auctionSummary.getStartTime());
        tv.setText(Utils.makeBoldTextUpToColon(getContext().getString(R.string.text_event_date,
                getString(R.string.begins), startTimeString)));

        // set location
        tv = (TextView) root.findViewById(R.id.lblLocation);
        String locationString = auctionSummary.getLocationName();
        // A null location leaves whatever text the label already holds.
        if (locationString != null) {
            tv.setText(locationString);
        }

        String description = null;
        if (detailEntry != null) {
            description = detailEntry.getDescription();
        } else {
            description = auctionSummary.getTruncatedDescription();
        }

        String viewingInformation = null;

        if (detailEntry != null) {
            viewingInformation = detailEntry.getViewingInformation();
        } else {
            viewingInformation = auctionSummary.getViewingInformation();
        }

        String locationDescription = null;
        if (detailEntry != null) {
            locationDescription = detailEntry.getLocationDescription();
        }

        if (detailEntry != null) {

            ImageView imageView = (ImageView)root.findViewById(R.id.imgFeature);
            ArrayList<AuctionImageRecord> imageRecords = detailEntry.getImages();
            // Only the first image's detail URL is loaded; a null or empty list leaves the
            // ImageView as it was.
            if (imageRecords != null && imageRecords.size()> 0) {
                Picasso.with(getContext()).load(imageRecords.get(0).getDetailUrl()).into(imageView);
            }

            TextView tvHeaderLocationDescription = (TextView) root.findViewById(R.id.lblLocationDescriptionHeader);
            TextView tvLocationDescription = (TextView) root.findViewById(R.id.lblLocationDescription);
            // The value is trimmed before the length check, so "   " counts as blank and hides the
            // header. Only the header is hidden; the content view's visibility is not changed.
            // Non-blank values are parsed as HTML.
            if (locationDescription == null || locationDescription.trim().length() <= 0 || tvLocationDescription == null) {
                tvHeaderLocationDescription.setVisibility(View.GONE);
            } else {
                tvLocationDescription.setText(Html.fromHtml(locationDescription));
            }

            TextView tvHeader = (TextView) root.findViewById(R.id.lblViewingInfoHeader);
            TextView tvContent = (TextView) root.findViewById(R.id.lblViewingInfo);
            // Same blank rule as the location description: whitespace-only viewing information
            // hides the header and leaves the content view untouched.
            if (viewingInformation == null || viewingInformation.trim().length() <= 0 || tvContent == null) {
                tvHeader.setVisibility(View.GONE);
            } else {
                tvContent.setText(Html.fromHtml(viewingInformation));
            }

            TextView descriptionHeaderTextView = (TextView) root.findViewById(R.id.lblDescriptionHeader);
            TextView descriptionTextView = (TextView) root.findViewById(R.id.lblDescription);

            // Unlike the two sections above, a missing description hides nothing; the text is set
            // only when both views exist.
            if (descriptionHeaderTextView != null && descriptionTextView != null && description != null) {
                descriptionTextView.setText(Html.fromHtml(description));
            }
        }

        // With live sales on, the calendar button is hidden and updatePendingRegistrationView
        // redraws the registration area. With live sales off, register-to-bid is hidden and the
        // calendar button is shown and routed to onClick.
        boolean isLiveSalesEnabled = TenantBuildRules.getInstance().isLiveSalesEnabled();
        final Button addToCalendarButton =
                (Button)root.findViewById(R.id.btnAddToCalendar);

        final Button registerToBidButton =
                (Button) root.findViewById(R.id.btnRegisterToBid);

        final Button viewLotsButton = (Button) root.findViewById(R.id.btnViewLots);
        viewLotsButton.setOnClickListener(this);

        if (isLiveSalesEnabled) {
            addToCalendarButton.setVisibility(View.GONE);
            updatePendingRegistrationView(root);
        } else {
            registerToBidButton.setVisibility(View.GONE);
            addToCalendarButton.setVisibility(View.VISIBLE);
            addToCalendarButton.setOnClickListener(this);
        }

        // Both helpers run after the branch above. showBidLiveButton sets btnBidLive's visibility
        // again on every call.
        showRegisterToBidButton(root);
        showBidLiveButton(root);

        final TextView auctionTypeTextView = (TextView) root.findViewById(R.id.lblAuctionType);
        final ImageView auctionTypeImageView = (ImageView) root.findViewById(R.id.imgAuctionType);

        String auctionType;
        // The timed flag picks both the label text and the white icon, so the two always agree.
        if (auctionSummary.isTimedAuction()) {
            auctionType = getString(R.string.auction_type_timed);
        } else {
            auctionType = getString(R.string.auction_type_live);
        }

        auctionTypeTextView.setText(Utils.toSentenceCase(auctionType));
        auctionTypeImageView.setImageResource(
                auctionSummary.isTimedAuction() ? R.drawable.timed_white :
                        R.drawable.live_white);


        View timedAuctionBadge = root.findViewById(R.id.timed_auction_badge);
        // The badge is filled only when the layout has one and showLiveNowIfNecessary returns
        // false. It reads the field mAuctionSummaryEntry, not the auctionSummary argument.
        if (timedAuctionBadge != null && !showLiveNowIfNecessary(root)) {
            View badgeDateFrom  = timedAuctionBadge.findViewById(R.id.badgeDateFrom);
            View badgeDateTo  = timedAuctionBadge.findViewById(R.id.badgeDateTo);
            View badgeDivider  = timedAuctionBadge.findViewById(R.id.badgeDivider);
            // The end date and divider are made visible first, then hidden for a same-day auction,
            // so a redraw does not keep an earlier GONE.
            badgeDateTo.setVisibility(View.VISIBLE);
            badgeDivider.setVisibility(View.VISIBLE);
            // remove date to
            if (mAuctionSummaryEntry.isTheSameDay()) {
                badgeDateTo.setVisibility(View.GONE);
                badgeDivider.setVisibility(View.GONE);
            }
            // Both branches show the badge and fill the start date with offset 0. A timed auction
            // always fills the end date with getDurationInMillis. A live auction with a duration
            // of 0 hides the end date and divider, showing a single date.
            if (mAuctionSummaryEntry.isTimedAuction()) {
                timedAuctionBadge.setVisibility(View.VISIBLE);
                fillBadgeView(mAuctionSummaryEntry, badgeDateFrom, 0);
                fillBadgeView(mAuctionSummaryEntry, badgeDateTo, mAuctionSummaryEntry.getDurationInMillis());
            } else {
                timedAuctionBadge.setVisibility(View.VISIBLE);
                fillBadgeView(mAuctionSummaryEntry, badgeDateFrom, 0);
                if (mAuctionSummaryEntry.getDurationInMillis() == 0) {
                    badgeDateTo.setVisibility(View.GONE);
                    badgeDivider.setVisibility(View.GONE);
                } else {
                    fillBadgeView(mAuctionSummaryEntry, badgeDateTo, mAuctionSummaryEntry.getDurationInMillis());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only View Lots and Bid Live are handled here. Every click, including these two, then
        // goes to super.onClick.
        switch (v.getId()) {
            case R.id.btnViewLots:
                if (mCallbacks != null) {
                    mCallbacks.onViewLotsButtonClicked();
                }
                break;
            case R.id.btnBidLive:
                if (mCallbacks != null) {
                    mCallbacks.onJoinNowButtonClicked();
                }
                break;
        }

        super.onClick(v);
    }

    protected void showBidLiveButton(View root) {
        Button bidLiveButton = (Button) root.findViewById(R.id.btnBidLive);
        // The listener is attached before the visibility is decided, so a hidden button is still
        // wired.
        bidLiveButton.setOnClickListener(this);

        boolean isLiveSalesEnabled = TenantBuildRules.getInstance().isLiveSalesEnabled();

        // Live now means the entry exists and has a realtime server URL. The button shows only if
        // live sales are also on; with live sales off it is GONE whatever the URL.
        boolean isLiveNow = mAuctionSummaryEntry != null
                && mAuctionSummaryEntry.getRealtimeServerUrl() != null;

        boolean showButton = isLiveSalesEnabled && isLiveNow;

        bidLiveButton.setVisibility(showButton ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void updateViewAccordingToState(View view, RegistrationEntry.PendingRegistrationState state, RegistrationEntry registrationEntry) {
        // Each call first shows the pending view and hides the register, contact, email and terms
        // views. Each state then shows only what it needs, so repeated calls leave no stale views.
        View pendingRegistrationView = view.findViewById(R.id.pendingRegistrationView);
        pendingRegistrationView.setVisibility(View.VISIBLE);

        Button registerToBidButton = (Button) view.findViewById(R.id.btnRegisterToBid);
        registerToBidButton.setVisibility(View.GONE);

        View declinedContactUsButton = view.findViewById(R.id.btnContactUs);
        declinedContactUsButton.setVisibility(View.GONE);

        View declinedContactUsEmailButton = view.findViewById(R.id.btnContactUsEmail);
        declinedContactUsEmailButton.setVisibility(View.GONE);

        View approvedTermsLayout = view.findViewById(R.id.layoutTermsApprovedState);
        approvedTermsLayout.setVisibility(View.GONE);
        TextView approvedTermsLbl = (TextView) view.findViewById(R.id.lblTermsApprovedState);

        ImageView statusImageView = (ImageView)view.findViewById(R.id.imgStatusMessage);
        // Empty defaults mean the default case leaves both labels empty, and the details label is
        // hidden further down.
        String registrationStatus = "";
        String registrationDetails = "";

        switch (state) {
            case PENDING:
                registrationStatus = getString(R.string.pending);
                registrationDetails = getString(R.string.registration_pending_details);
                statusImageView.setImageResource(R.drawable.pending);
                break;
            case APPROVED:
                registrationStatus = getString(R.string.registered);

                final String paddle = registrationEntry.getPaddle();
                String.format(getString(R.string.registration_approved_details), paddle);
                registrationDetails = "";

                registrationStatus = String.format("%s %s",
                        registrationStatus,
                        registrationDetails);
                registrationDetails = "";
                // The terms label is built as the information text, one space, then the terms
                // text, and only the terms part becomes a link.
                approvedTermsLayout.setVisibility(View.VISIBLE);
                final String information = getString(R.string.registration_approved_information);
                final String terms = getString(R.string.terms_and_conditions);
                SpannableStringBuilder ssb = new SpannableStringBuilder(String.format("%s %s", information, terms));
                // idx1 skips the joining space and idx2 is exclusive. Example: information "Read
                // our" (8 chars) and terms "terms" (5) give idx1 9 and idx2 14, which covers
                // exactly "terms".
                int idx1 = information.length() + 1;
                int idx2 = idx1 + terms.length();
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                        if (mCallbacks != null) {
                            mCallbacks.onTermsAndServiceButtonClicked();
                        }

                    }

                }, idx1, idx2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                approvedTermsLbl.setText(ssb);
                // The whole label also gets a click listener that fires the same terms callback,
                // so a tap anywhere on the label reaches mCallbacks.
                approvedTermsLbl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mCallbacks != null) {
                            mCallbacks.onTermsAndServiceButtonClicked();
                        }
                    }
                });

                break;
            case DECLINED:
                registrationStatus = getString(R.string.declined);
                registrationDetails = getString(R.string.registration_declined_details);

                // Contact buttons appear only for a phone number or email address that is
                // configured. Their clicks go through onClick, whose switch has no case for them,
                // and on to super.onClick.
                final String contactEmailAddress = TenantBuildRules.getInstance().getContactEmailAddress();
                if (TenantBuildRules.getInstance().getContactPhoneNumber() != null) {
                    declinedContactUsButton.setVisibility(View.VISIBLE);
                    declinedContactUsButton.setOnClickListener(this);
                }

                if (contactEmailAddress != null) {
                    declinedContactUsEmailButton.setVisibility(View.VISIBLE);
                    declinedContactUsEmailButton.setOnClickListener(this);
                }
                break;
            // Not registered hides the whole pending view and shows the register button wired to
            // onClick. The status text is still set below on the hidden label.
            case NONE:
                pendingRegistrationView.setVisibility(View.GONE);
                registrationStatus = getString(R.string.not_registered);
                registerToBidButton.setVisibility(View.VISIBLE);
                registerToBidButton.setOnClickListener(this);
                break;
            default:
                break;
        }

        // This runs after the per-state changes to the register button above.
        showRegisterToBidButton(view);

        final TextView registrationStatusView = (TextView) view.findViewById(R.id.lblStatusMessage);
        registrationStatusView.setText(Html.fromHtml(registrationStatus));
        // The status colour is set here to black on every call, whatever the layout or branding
        // set.
        int color = getResources().getColor(R.color.black);
        registrationStatusView.setTextColor(color);

        final TextView registrationDetailsView = (TextView) view.findViewById(R.id.lblDetailsMessage);
        registrationDetailsView.setText(Html.fromHtml(registrationDetails));
        // Details are hidden when empty, as happens for APPROVED, NONE and the default case.
        registrationDetailsView.setVisibility(registrationDetails.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
