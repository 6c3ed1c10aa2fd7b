/*
 * Shows one auction in a dialog: title, dates, description, viewing information, feature image,
 * auction type, date badges, pre-bidding schedule and the user's registration state with its
 * action buttons. The shown entry lives in mAuctionSummaryEntry, which is restored from saved
 * state or the arguments and then rendered by updateUI. On resume, a plain summary triggers a
 * fetch by id. onEventMainThread replaces the entry, asks for details when the event is not
 * already a details event, and renders again. Button taps are passed to the hosting Activity's
 * Callbacks, and bus events are only received between onStart and onStop.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.databinding.FragmentClassicAuctionInfoBinding;
import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.svc.node.AuctionDetailEntry;
import com.fentazo.auctions.svc.node.AuctionImageRecord;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.widget.NetworkImageView;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CalendarUtils;
import com.fentazo.auctions.util.DateUtils;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the click listener for its own buttons and as the listener for NetworkImageView load
 * results.
 */
public class ClassicAuctionInfoFragmentDefaultImpl extends ClassicAuctionInfoFragment implements View.OnClickListener, NetworkImageView.Listener {


    public static final String TAG = ClassicAuctionInfoFragmentDefaultImpl.class.getSimpleName();
    /**
     * Toggled by expandAuctionInformationField; it starts false, so the first tap expands the
     * section.
     */
    private boolean mIsAuctionInfoExpanded;
    /**
     * Looked up again and given a new click listener on every updateUI, so it always points at the
     * current view.
     */
    private LinearLayout mExpandableTextView;
    /**
     * Shows "+" while the section is collapsed and "-" while it is expanded.
     */
    private TextView mExpandableTextViewHeader;
    /**
     * Set only when the Activity implements Callbacks and cleared in onDetach, so every use checks
     * it for null first.
     */
    protected ClassicAuctionInfoFragment.Callbacks mCallbacks;
    /**
     * May hold an AuctionDetailEntry, and only then does updateUI render the image, full
     * description and viewing sections.
     */
    protected AuctionSummaryEntry mAuctionSummaryEntry;
    /**
     * This flag and the next are written by the detail branch of updateUI and read when expanding,
     * so an empty section stays hidden.
     */
    private boolean isDescriptionEmpty = false;
    private boolean isViewingInformationEmpty = false;
    /**
     * Kept in a field because Picasso holds a Target only weakly, and a target held only by a
     * local could be collected before the bitmap arrives.
     */
    private Target mAuctionImageTarget;

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run in onCreate, before the dialog is built, so the dialog gets the theme and no
        // title bar.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        FragmentClassicAuctionInfoBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_classic_auction_info, container, false);
        // The binding receives the branding colour manager so layout expressions can read tenant
        // colours.
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        binding.setColorManager(colorManager);
        // Saved state wins over the arguments, so an entry that an event upgraded to details
        // survives recreation instead of reverting to the summary passed in.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            mAuctionSummaryEntry = bundle.getParcelable(ARG_AUCTION_SUMMARY);
        }
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden until updateUI has both a view and an entry; with a null entry the view stays
        // hidden.
        view.setVisibility(View.GONE);
        updateUI(view, mAuctionSummaryEntry);
    }


    @Override
    public void onStart() {
        super.onStart();
        // With this registration, onEventMainThread runs only while the fragment is started;
        // events posted while it is stopped do not reach it.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // An Activity that does not implement Callbacks leaves mCallbacks null, so the callback
        // buttons do nothing.
        if (activity instanceof ClassicAuctionInfoFragment.Callbacks) {
            mCallbacks = (ClassicAuctionInfoFragment.Callbacks) activity;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current entry, which may be the detail version received by an event, for
        // onCreateView to restore.
        outState.putParcelable(ARG_AUCTION_SUMMARY, mAuctionSummaryEntry);

        super.onSaveInstanceState(outState);
    }

    /**
     * Checked in onResume and set back to null when an auction event is handled.
     */
    private Request<?> mRequestInFlight;

    @Override
    public void onResume() {
        super.onResume();

        // Fetches only for a plain summary. For example, a summary from a list triggers
        // getAuction, but once an event has replaced it with an AuctionDetailEntry, later resumes
        // do not fetch again.
        if (mRequestInFlight == null && mAuctionSummaryEntry != null && !(mAuctionSummaryEntry instanceof AuctionDetailEntry)) {
            loadPage();
        }
    }

    /**
     * EventBus calls this on the main thread, so the view can be touched directly. A non-details
     * event leads to a request by detail URL, while a details event starts no request, so the
     * chain stops there.
     */
    public void onEventMainThread(AuctionResponseEvent auctionResponseEvent) {
        mAuctionSummaryEntry = auctionResponseEvent.auction;

        if (!auctionResponseEvent.isDetails) {
            getBaseApplication().getAuctionController().getAuctionDetails(mAuctionSummaryEntry.getDetailUrl());
        }

        // getView() can be null once the view is gone; updateUI then returns early, but the new
        // entry is still stored for the next render.
        updateUI(getView(), mAuctionSummaryEntry);
        mRequestInFlight = null;
    }

    /**
     * Needs a non-null mAuctionSummaryEntry, because refresh calls it without the check that
     * onResume makes.
     */
    private void loadPage() {
        getBaseApplication().getAuctionController().getAuction(mAuctionSummaryEntry.getId());
    }


    @Override
    public void refresh() {
        loadPage();
    }

    @Override
    public void refreshState() {
        updateUI(getView(), mAuctionSummaryEntry);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegisterToBid:
                if (mCallbacks != null) {
                    mCallbacks.onRegisterToBidButtonClicked();
                }
                break;
            case R.id.btnAddToCalendar:
                // The calendar event spans the start time plus the entry's duration and uses the
                // truncated description even when full details are loaded.
                CalendarUtils.launchCalendarEvent(getActivity(), mAuctionSummaryEntry.getStartTime(), mAuctionSummaryEntry.getDurationInMillis(), mAuctionSummaryEntry.getTitle(), mAuctionSummaryEntry.getTruncatedDescription());
                AnalyticsUtils.getInstance().trackAddToCalendarClickEvent(mAuctionSummaryEntry.getId());
                break;
            case R.id.btnContactUs:
                if (mCallbacks != null) {
                    mCallbacks.onContactUsButtonClicked();
                }
                break;
            case R.id.btnContactUsEmail:
                if (mCallbacks != null) {
                    mCallbacks.onContactUsEmailButtonClicked();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageRequestStarted(final NetworkImageView imageView) {

    }

    @Override
    public void onImageRequestSuccess(final NetworkImageView imageView, final Drawable drawable) {
        // With a known width the image is sized now; otherwise sizing waits for the first layout
        // pass, when the width is set.
        if (imageView.getWidth() > 0) {
            fixImageViewSize(imageView, drawable);
        } else {
            final ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();

            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
                        if (viewTreeObserver != null) {
                            // The remover was renamed in API 16, and older devices need the
                            // deprecated name; removing the listener makes the sizing run only
                            // once.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                viewTreeObserver.removeOnGlobalLayoutListener(this);
                            } else {
                                viewTreeObserver.removeGlobalOnLayoutListener(this);
                            }
                        }

                        fixImageViewSize(imageView, drawable);
                    }
                });
            }
        }
    }

    /**
     * Derives the view height from its width and the drawable's aspect ratio, capped at the screen
     * height. Example: an 800x600 drawable in a 1080-wide view gives a ratio of 0.75 and a height
     * of 810, while a 400x1600 drawable gives a ratio of 4, so 4320 is capped to the 1920-pixel
     * screen.
     */
    protected void fixImageViewSize(NetworkImageView imageView, Drawable drawable) {
        int deviceHeight = getResources().getDisplayMetrics().heightPixels;
        float heightToWidthRatio = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        int newHeight = (int) (imageView.getWidth() * heightToWidthRatio);
        newHeight = Math.min(deviceHeight, newHeight);

        // Fix aspect ratio
        Matrix m = imageView.getImageMatrix();
        RectF drawableRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF viewRect = new RectF(0, 0, imageView.getWidth(), newHeight);
        // CENTER keeps the aspect ratio inside viewRect, so when the height is capped the image
        // draws narrower than the view and is centred horizontally.
        m.setRectToRect(drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
        imageView.setImageMatrix(m);

        // Match the view height to the scaled image, capped at the screen height
        imageView.getLayoutParams().height = newHeight;
    }

    /**
     * The auction counts as live now exactly when a realtime server URL exists; the result lets
     * updateUI skip the date badges.
     */
    protected boolean showLiveNowIfNecessary(View view) {
        boolean finalLiveNow = false;
        if (mAuctionSummaryEntry.getRealtimeServerUrl() != null) {
            finalLiveNow = true;
        }
        View liveNowBadge = view.findViewById(R.id.live_now_badge);
        liveNowBadge.setVisibility(!finalLiveNow ? View.GONE : View.VISIBLE);
        liveNowBadge.setOnClickListener(this);
        return finalLiveNow;
    }

    @Override
    public void onImageRequestError(final NetworkImageView imageView) {

    }

    /**
     * Called on view creation, after each auction event and from refreshState. Detail-only parts
     * render only when the entry is an AuctionDetailEntry; a summary shows its truncated
     * description instead.
     */
    protected void updateUI(View view, AuctionSummaryEntry auctionSummary) {
        if (auctionSummary == null || view == null) {
            return;
        }

        view.setVisibility(View.VISIBLE);
        AuctionDetailEntry auctionDetail = null;
        if (auctionSummary instanceof AuctionDetailEntry) {
            auctionDetail = (AuctionDetailEntry) auctionSummary;
        }
        TextView textView = (TextView) view.findViewById(R.id.lblTitle);
        textView.setText(auctionSummary.getTitle());
        TextView lblEventDate = (TextView) view.findViewById(R.id.lblEventDate);
        String startDate =DateUtils.convertDateToString(auctionSummary.getStartTime());
        String startTime =DateUtils.convertDateToTimeString(auctionSummary.getStartTime());
        String endDate =DateUtils.convertDateToString(auctionSummary.getEndTime());
        String endTime =DateUtils.convertDateToTimeString(auctionSummary.getEndTime());

        // The format string receives its arguments in this order: lot count, start date, start
        // time, end date, end time.
        lblEventDate.setText(BrandingController.transformToHybridText(String.format(getString(R.string.classic_auction_info_lot_count_and_date), auctionSummary.getLotCount(), startDate, startTime, endDate, endTime)));
        String description;

        if (auctionDetail != null) {
            description = auctionDetail.getDescription();
        } else {
            description = auctionSummary.getTruncatedDescription();
        }

        String viewingInformation;
        if (auctionDetail != null) {
            viewingInformation = auctionDetail.getViewingInformation();

        } else {
            viewingInformation = auctionSummary.getViewingInformation();
        }

        // A new listener replaces the previous one on each render.
        mExpandableTextView = (LinearLayout) view.findViewById(R.id.layoutExpandableAuctionInfo);
        mExpandableTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandAuctionInformationField();
            }
        });
        mExpandableTextViewHeader = (TextView) view.findViewById(R.id.lblExpandableTextViewHeader);
        // The header starts each render with the collapsed "+" marker.
        mExpandableTextViewHeader.setText(String.format(getString(R.string.classicauctioninfo_viewinginfo_header), "+"));

        if (auctionDetail != null) {

            // image
            NetworkImageView imgFeature = (NetworkImageView) view.findViewById(R.id.imgFeature);
            ArrayList<AuctionImageRecord> images = auctionDetail.getImages();

            // Only the first image is shown, loaded from its detail URL.
            if (images != null && images.size() > 0) {
                AuctionImageRecord image = images.get(0);
                loadImage(image.getDetailUrl(), imgFeature);
            }
            TextView tvViewingInfoHeader = (TextView) view.findViewById(R.id.lblViewingInfoHeader);
            TextView tvViewingInfo = (TextView) view.findViewById(R.id.lblViewingInfo);

            mExpandableTextView.setVisibility(View.VISIBLE);

            // Null or whitespace-only viewing information hides the header and sets the flag, so
            // expanding the section keeps both viewing views hidden.
            if (viewingInformation == null || viewingInformation.trim().length() <= 0) {
                tvViewingInfoHeader.setVisibility(View.GONE);
                isViewingInformationEmpty = true;

            } else {
                tvViewingInfo.setText(Html.fromHtml(viewingInformation));
                isViewingInformationEmpty = false;
            }

            TextView tvDescriptionHeader = (TextView) view.findViewById(R.id.lblDescriptionHeader);
            TextView tvDescription = (TextView) view.findViewById(R.id.lblDescription);
            // If either view is missing from the layout, isDescriptionEmpty keeps its previous
            // value.
            if (tvDescriptionHeader == null || tvDescription == null) {
                // Do nothing
            } else if (description != null && description.trim().length() > 0) {
                tvDescription.setText(Html.fromHtml(description));
                isDescriptionEmpty = false;
            } else if (auctionDetail.getLocationName() == null) {
                mExpandableTextView.setVisibility(View.GONE);
                mExpandableTextViewHeader.setVisibility(View.GONE);
                isDescriptionEmpty = true;

            }
        }
        // register button
        boolean isLiveSalesEnabled =
            TenantBuildRules.getInstance().isLiveSalesEnabled();
        Button addToCalendarButton = (Button) view.findViewById(R.id.btnAddToCalendar);
        Button registerToBidButton = (Button) view.findViewById(R.id.btnRegisterToBid);
        // With live sales on, the calendar button is hidden and the registration state view
        // manages the register button; otherwise the register button is hidden and the calendar
        // button is shown.
        if (isLiveSalesEnabled) {
            addToCalendarButton.setVisibility(View.GONE);

            //text view to show the register state
            updatePendingRegistrationView(view);
        } else {
            registerToBidButton.setVisibility(View.GONE);
            addToCalendarButton.setVisibility(View.VISIBLE);
            addToCalendarButton.setOnClickListener(this);
        }

        // Runs last, so its rule decides the final visibility of the register button, overriding
        // both branches above and the NONE case of updateViewAccordingToState.
        showRegisterToBidButton(view);

        //auction type
        TextView lblAuctionType = (TextView) view.findViewById(R.id.lblAuctionType);
        ImageView imgAuctionType = (ImageView) view.findViewById(R.id.imgAuctionType);

        // The label and the icon both depend only on isTimedAuction.
        String auctionType = auctionSummary.isTimedAuction() ? getString(R.string.auction_type_timed) : getString(R.string.auction_type_live);
        lblAuctionType.setText(auctionType);
        imgAuctionType.setImageResource(auctionSummary.isTimedAuction() ? R.drawable.timed_white : R.drawable.live_white);

        // used for badge view
        View timedAuctionBadge = view.findViewById(R.id.timed_auction_badge);

        // PUBLICATION SCHEDULE
        if (timedAuctionBadge != null && !showLiveNowIfNecessary(view)) {

            View badgeDateFrom = timedAuctionBadge.findViewById(R.id.badgeDateFrom);
            View badgeDateTo = timedAuctionBadge.findViewById(R.id.badgeDateTo);
            View divider = timedAuctionBadge.findViewById(R.id.badgeDivider);

            // reset layout
            badgeDateTo.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);

            // if the same day set date to gone
            if (mAuctionSummaryEntry.isTheSameDay()) {
                badgeDateTo.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }


            // timed auction
            if (mAuctionSummaryEntry.isTimedAuction()) {
                timedAuctionBadge.setVisibility(View.VISIBLE);
                fillBadgeView(mAuctionSummaryEntry, badgeDateFrom, 0);
                fillBadgeView(mAuctionSummaryEntry, badgeDateTo, mAuctionSummaryEntry.getDurationInMillis());
            } else {
                timedAuctionBadge.setVisibility(View.VISIBLE);
                fillBadgeView(mAuctionSummaryEntry, badgeDateFrom, 0);
                if (mAuctionSummaryEntry.getDurationInMillis() == 0) {
                    badgeDateTo.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else {
                    fillBadgeView(mAuctionSummaryEntry, badgeDateTo, mAuctionSummaryEntry.getDurationInMillis());
                }

            }
        }

        //PRE BIDDING SCHEDULE
        View prebiddingDateContainer = view.findViewById(R.id.prebiddingDateContainer);
        TextView lblLiveAuctionDate = (TextView) view.findViewById(R.id.lblLiveAuctionDate);
        TextView lblPreBiddingDate = (TextView) view.findViewById(R.id.lblPreBiddingDate);
        AuctionSummaryEntry auction = mAuctionSummaryEntry;
        // Timed-then-live auctions show two dates, pre-bidding from the start time and the live
        // start; each '-' in the formatted dates is replaced by the '\0' character.
        if (auction.isTimedThenLiveAuction() && prebiddingDateContainer != null ) {
            prebiddingDateContainer.setVisibility(View.VISIBLE);
            String startDateLiveAuction = DateUtils.convertDateAndTimeToFullString(auction.getLiveAuctionStartTime()).replace('-','\0');
            lblLiveAuctionDate.setText(String.format(getString(R.string.live_auction_begins_at), startDateLiveAuction));

            // Reuses startDate, overwriting the shorter date string built earlier.
            startDate = DateUtils.convertDateAndTimeToFullString(auction.getStartTime()).replace('-','\0');
            lblPreBiddingDate.setText(String.format(getString(R.string.prebidding_begins_at), startDate));
        } else if (prebiddingDateContainer != null ){
            prebiddingDateContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Without a user profile, or without a registration for this auction id, the state is NONE and
     * the entry passed on is null.
     */
    protected void updatePendingRegistrationView(View view) {
        UserController userController = BaseApplication.getAppInstance().getUserController();
        if (userController.getUserProfile() != null) {
            RegistrationEntry entry = userController.getAuctionRegistration(mAuctionSummaryEntry.getId());
            updateViewAccordingToState(view,entry != null ? entry.getPendingRegistrationState() : RegistrationEntry.PendingRegistrationState.NONE, entry);
        } else {
            updateViewAccordingToState(view, RegistrationEntry.PendingRegistrationState.NONE, null);
        }
    }

    /**
     * Every optional part is hidden first, then the state's case shows what it needs; the final
     * register button visibility is decided by showRegisterToBidButton at the end.
     */
    protected void updateViewAccordingToState(View view, RegistrationEntry.PendingRegistrationState state, RegistrationEntry registrationEntry) {
        String message = "";
        String details = "";

        View layoutRoot = view.findViewById(R.id.pendingRegistrationView);
        layoutRoot.setVisibility(View.VISIBLE);

        Button registerToBidButton = (Button) view.findViewById(R.id.btnRegisterToBid);
        registerToBidButton.setVisibility(View.GONE);

        View contactUsButton = view.findViewById(R.id.btnContactUs);
        contactUsButton.setVisibility(View.GONE);

        View contactUsEmailButton = view.findViewById(R.id.btnContactUsEmail);
        contactUsEmailButton.setVisibility(View.GONE);

        View termsAndConditionsLayout = view.findViewById(R.id.layoutTermsApprovedState);
        termsAndConditionsLayout.setVisibility(View.GONE);

        TextView lblTermsAndService = (TextView) view.findViewById(R.id.lblTermsApprovedState);

        ImageView imgStatusMessage  = (ImageView) view.findViewById(R.id.imgStatusMessage);

        int resourceColorIdForText = R.color.white;
        switch (state) {
            case PENDING:
                message = getString(R.string.registration_pending_msg);
                details = getString(R.string.registration_pending_details);
                imgStatusMessage.setImageResource(R.drawable.pending);

                break;
            case APPROVED:
                message = getString(R.string.registration_approved_msg);
                // Only APPROVED reads registrationEntry. It is non-null here because a null entry
                // maps to NONE in updatePendingRegistrationView.
                String paddle = registrationEntry.getPaddle();
                details = String.format(getString(R.string.registration_approved_details), paddle);

                // The paddle details are merged into the main message, and details is cleared so
                // the details label hides.
                message = String.format("%s %s", message, details);
                details = "";

                SpannableStringBuilder spanTxt;
                termsAndConditionsLayout.setVisibility(View.VISIBLE);
                String information = getString(R.string.registration_approved_information);
                String termsAndConditions = getString(R.string.terms_and_conditions);

                spanTxt = new SpannableStringBuilder(String.format("%s %s", information, termsAndConditions));

                // The +1 skips the space added by the format. Example: information "Read the" (8
                // chars) and terms "terms" (5) give "Read the terms" with the span covering 9 to
                // 14.
                int indexStartTermsAndConditions = information.length() + 1;
                int indexEndTermsAndConditions = indexStartTermsAndConditions + termsAndConditions.length();

                spanTxt.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mCallbacks != null) {
                            mCallbacks.onTermsAndServiceButtonClicked();
                        }
                    }
                }, indexStartTermsAndConditions, indexEndTermsAndConditions, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lblTermsAndService.setText(spanTxt);

                // The whole label is also clickable, so a tap outside the span calls the same
                // callback.
                lblTermsAndService.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mCallbacks != null) {
                            mCallbacks.onTermsAndServiceButtonClicked();
                        }
                    }
                });
                resourceColorIdForText = R.color.green_dark;
                imgStatusMessage.setImageResource(R.drawable.check);
                break;
            case DECLINED:
                message = getString(R.string.registration_declined_msg);
                details = getString(R.string.registration_declined_details);
                resourceColorIdForText = R.color.red;
                imgStatusMessage.setImageResource(R.drawable.declined);
                String contactUsEmailAddress = (TenantBuildRules.getInstance().getContactEmailAddress());
                String contactUsPhoneNumber = (TenantBuildRules.getInstance().getContactPhoneNumber());

                // Each contact button appears only when the tenant supplies that contact detail.
                if (contactUsPhoneNumber != null) {
                    contactUsButton.setVisibility(View.VISIBLE);
                    contactUsButton.setOnClickListener(this);
                }

                if (contactUsEmailAddress != null) {
                    contactUsEmailButton.setVisibility(View.VISIBLE);
                    contactUsEmailButton.setOnClickListener(this);
                }
                break;
            case NONE:
                // NONE hides the status layout and shows the register button, but
                // showRegisterToBidButton may hide the button again just after.
                layoutRoot.setVisibility(View.GONE);
                registerToBidButton.setVisibility(View.VISIBLE);
                registerToBidButton.setOnClickListener(this);
                break;
        }
        showRegisterToBidButton(view);

        TextView lblStatusMessage = (TextView) view.findViewById(R.id.lblStatusMessage);
        lblStatusMessage.setText(Html.fromHtml(message));
        // The colour is white by default, dark green for approved and red for declined.
        lblStatusMessage.setTextColor(getResources().getColor(resourceColorIdForText));

        TextView lblDetailsMessage = (TextView) view.findViewById(R.id.lblDetailsMessage);
        lblDetailsMessage.setText(Html.fromHtml(details));
        // Empty details hide the label; this always happens for APPROVED and NONE.
        lblDetailsMessage.setVisibility(details.isEmpty() ? View.GONE : View.VISIBLE);

    }

    /**
     * Shown only when unified registration is off, the user is not yet registered to this auction
     * and register-to-bid is enabled; the click listener is set in every case.
     */
    protected void showRegisterToBidButton(View view) {
        Button registerToBidButton = (Button) view.findViewById(R.id.btnRegisterToBid);
        boolean hasUnifiedRegistration = TenantBuildRules.getInstance().useUnifiedRegistration();
        boolean alreadyRegisteredToAuction = getUserController().isRegisteredToAuction(mAuctionSummaryEntry.getId());
        boolean shouldShowRegisterToBid = !hasUnifiedRegistration
            && !alreadyRegisteredToAuction
            && TenantBuildRules.getInstance().isRegisterToBidEnabled();
        registerToBidButton.setVisibility(shouldShowRegisterToBid ? View.VISIBLE : View.GONE);
        registerToBidButton.setOnClickListener(this);
    }

    /**
     * Collapsing hides all four views. Expanding shows each section unless its empty flag from the
     * last detail render says otherwise, and the header marker switches between "+" and "-".
     */
    private void expandAuctionInformationField() {
        TextView tvViewingInfo = (TextView) findViewById(R.id.lblViewingInfo);
        TextView tvViewingInfoHeader = (TextView) findViewById(R.id.lblViewingInfoHeader);
        TextView tvDescription = (TextView) findViewById(R.id.lblDescription);
        TextView tvDescriptionHeader = (TextView) findViewById(R.id.lblDescriptionHeader);

        if (mIsAuctionInfoExpanded) {
            tvViewingInfo.setVisibility(View.GONE);
            tvViewingInfoHeader.setVisibility(View.GONE);
            tvDescription.setVisibility(View.GONE);
            tvDescriptionHeader.setVisibility(View.GONE);
            mExpandableTextViewHeader.setText(String.format(getString(R.string.classicauctioninfo_viewinginfo_header), "+"));
        } else {
            tvViewingInfo.setVisibility(isViewingInformationEmpty ? View.GONE : View.VISIBLE);
            tvViewingInfoHeader.setVisibility(isViewingInformationEmpty ? View.GONE : View.VISIBLE);
            tvDescription.setVisibility(isDescriptionEmpty ? View.GONE : View.VISIBLE);
            tvDescriptionHeader.setVisibility(isDescriptionEmpty ? View.GONE : View.VISIBLE);
            mExpandableTextViewHeader.setText(String.format(getString(R.string.classicauctioninfo_viewinginfo_header), "-"));
        }

        mIsAuctionInfoExpanded = !mIsAuctionInfoExpanded;
    }

    /**
     * Shows the date that is additionalTime after the start time, in the default time zone and
     * locale. Example: a start time of 30 January with a duration of 3 days gives the month,
     * weekday and day number of 2 February.
     */
    protected void fillBadgeView(AuctionSummaryEntry item, View badge, long additionalTime) {

        TextView lblDay = (TextView) badge.findViewById(R.id.lblDateDayOfWeek);
        TextView lblDayOfMonth = (TextView) badge.findViewById(R.id.lblDateDayOfMonth);
        TextView lblMonth = (TextView) badge.findViewById(R.id.lblMonth);

        Date eventDate = item.getStartTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(eventDate.getTime() + additionalTime);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Weekday and month names are short and upper-cased with the default locale.
        String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()).toUpperCase();
        String month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()).toUpperCase();

        lblDay.setText(dayOfWeek);
        lblMonth.setText(month);
        lblDayOfMonth.setText(String.valueOf(day));
    }

    private void loadImage(String imageUrl, ImageView netImg) {
        LogUtil.LOGD("LOAD IMAGE", "LOAD IMAGE");

        // The target decides how the bitmap is shown once Picasso has loaded it.
        mAuctionImageTarget = new AuctionImageTarget(netImg, imageUrl);
        Picasso.with(getContext()).load(imageUrl).into(mAuctionImageTarget);

    }


    private class AuctionImageTarget implements Target {
        private ImageView mImageView;
        private String mUrl;

        public AuctionImageTarget(ImageView imageView, String url) {
            mImageView = imageView;
            mUrl = url;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Bitmaps taller than 500dp are loaded again from the same URL with
            // fit().centerCrop(), which scales and crops them to the view's measured bounds;
            // smaller ones are set directly.
            if (bitmap.getHeight() > Utils.convertDpToPx(500)) {
                Picasso.with(getContext()).load(mUrl).fit().centerCrop().into(mImageView);
            } else {
                mImageView.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {}

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {}
    }


}
