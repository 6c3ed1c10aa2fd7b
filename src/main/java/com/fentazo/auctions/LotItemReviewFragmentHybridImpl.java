/*
 * Shows the full detail screen for a single auction lot in the hybrid layout, building on
 * LotItemReviewFragmentDefaultImpl. onCreateView reads the lot or auction from the saved state or
 * the arguments, wires the share, document and map buttons, and hides the view until data arrives.
 * onResume calls loadPage, which either loads the lot's details directly or first queries the
 * auction's lots; a LotQueryResponseEvent carrying exactly one lot then supplies the detail URL.
 * When details arrive, updateUI fills each field, the images, videos, documents and address.
 * Opening documents goes through login and NDA checks, and the NDA confirmation events complete
 * that path.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.controller.LotController;
import com.fentazo.auctions.databinding.FragmentItemReviewHybridBinding;
import com.fentazo.auctions.event.ConfirmNdaErrorEvent;
import com.fentazo.auctions.event.ConfirmNdaSuccessEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AuctionLotAddressEntry;
import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CategorySummaryEntry;
import com.fentazo.auctions.svc.node.DocumentEntry;
import com.fentazo.auctions.svc.node.Fieldset;
import com.fentazo.auctions.svc.node.LotImageRecord;
import com.fentazo.auctions.svc.node.YoutubeVideoEntry;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.DocumentActivity;
import com.fentazo.auctions.ui.MapActivity;
import com.fentazo.auctions.ui.NdaActivity;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.EmailUtil;
import com.fentazo.auctions.util.TenantBuildRules;
import com.fentazo.auctions.util.TextViewUtils;
import com.fentazo.auctions.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Relies on the parent class for the shared state (mUrl, mAuctionLotDetailEntry, mCallbacks) and
 * for helpers such as updateLotField, populateImagesPager and showFragmentContent.
 */
public class LotItemReviewFragmentHybridImpl extends LotItemReviewFragmentDefaultImpl {

    /**
     * When set, loading starts from the auction's lot list instead of a lot detail URL; see
     * onResume and loadPage.
     */
    private AuctionSummaryEntry mAuctionSummaryEntry;
    private Button mMakeAnOfferBtn;
    private TextView mOpenDocumentListBtn;
    /**
     * Held so updateUI can hide the document section when the lot has no documents.
     */
    private View mDocumentViewContainer;
    private View mMapViewContainer;
    private TextView mOpenMapBtn;
    private TextView mDescriptionTextView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bound into the layout so the views pick up the tenant's branding colors.
        ColorManager colorManager = BaseApplication.getAppInstance().getBrandingController().getColorManager();
        FragmentItemReviewHybridBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_item_review_hybrid, container, false);
        binding.setColorManager(colorManager);
        View view = binding.getRoot();

        // A saved state, when present, is read in place of the original arguments, using the same
        // keys.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            mUrl = args.getString(ARG_URL);
            mAuctionLotSummaryEntry = args.getParcelable(ARG_AUCTION_LOT_SUMMARY_ENTRY);
            mAuctionSummaryEntry = args.getParcelable(ARG_AUCTION_SUMMARY_ENTRY);
            // The active and upcoming flags are only taken when a lot summary exists; with only an
            // auction summary they stay at their current values.
            if (mAuctionLotSummaryEntry != null) {
                mIsLotActive = mAuctionLotSummaryEntry.isActive();
                mIsLotUpcoming = args.getBoolean(ARG_IS_UPCOMING_ITEM);
            }
            mIsReloadingBlocked = args.getBoolean(ARG_IS_RELOADING_BLOCKED);
        }

        // The detail URL is rewritten with fieldset parameters only on first creation; a restored
        // URL is used as stored.
        if (savedInstanceState == null) {
            reformatDetailsUrl();
        }

        mImagesPager = (ViewPager) view.findViewById(R.id.viewPager);

        // Keeps the image position indicator in step with the page the user lands on.
        mImagesPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
                setSelectedImageIndicator(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        View shareFacebookButton = view.findViewById(R.id.btnShareViaFacebook);
        // Facebook sharing is hidden for users who did not sign in through Facebook.
        if (shareFacebookButton != null && !(AuthController.getInstance().isFacebookUser())) {

            shareFacebookButton.setVisibility(View.GONE);

            // The separator is looked up by resource name at runtime, so the layout need not
            // define it; the null check covers layouts where it is absent.
            int sepID = getResources().getIdentifier("facebookSeparator", "id", getActivity().getPackageName());
            shareFacebookButton = view.findViewById(sepID);
            if (shareFacebookButton != null) {
                shareFacebookButton.setVisibility(View.GONE);
            }
        }

        View shareView = view.findViewById(R.id.btnShare);
        if (shareView != null) {
            shareView.setOnClickListener(this);
        }

        shareView = view.findViewById(R.id.btnShareViaEmail);
        if (shareView != null) {
            shareView.setOnClickListener(this);
        }

        shareView = view.findViewById(R.id.btnShareViaFacebook);
        if (shareView != null) {
            shareView.setOnClickListener(this);
        }

        shareView = view.findViewById(R.id.btnShareViaGooglePlus);
        if (shareView != null) {
            shareView.setOnClickListener(this);
        }

        shareView = view.findViewById(R.id.btnShareViaTwitter);
        if (shareView != null) {
            shareView.setOnClickListener(this);
        }

        shareView = view.findViewById(R.id.lblShare);
        // The sharing label and its container stay visible only for upcoming lots.
        if (shareView != null && !mIsLotUpcoming) {
            shareView.setVisibility(View.GONE);
        }

        shareView = view.findViewById(R.id.containerSharing);
        if (shareView != null && !mIsLotUpcoming) {
            shareView.setVisibility(View.GONE);
        }

        shareView = view.findViewById(R.id.lblReadMore);
        if (shareView != null) {
            shareView.setOnClickListener(this);
        }

        configureAbsenteeBidView();

        // The whole view stays invisible until updateUI has filled it and calls
        // showFragmentContent.
        view.setVisibility(View.INVISIBLE);

        // Layout transitions for the pager are set up only when Utils.isICS() holds.
        if (Utils.isICS()) {
            initViewPagerLayoutTransitions();
        }

        TenantBuildRules.getInstance().getClientEmail();

        // No null check here or for btnMap below: the hybrid layout must contain both views.
        mOpenDocumentListBtn = (TextView) view.findViewById(R.id.btnOpen);
        mOpenDocumentListBtn.setOnClickListener(this);

        mOpenMapBtn = (TextView) view.findViewById(R.id.btnMap);
        mOpenMapBtn.setOnClickListener(this);

        mDocumentViewContainer = view.findViewById(R.id.containerDocumentRepositoryView);

        mMapViewContainer = view.findViewById(R.id.containerAddressView);

        showMakeAnOfferButton();
        showContactUsButtons(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With an auction summary the lot is found through the auction's lot list (loadPage with
        // null); otherwise the lot detail URL is loaded directly.
        if(mAuctionSummaryEntry != null) {
            loadPage(null);
        } else {
            loadPage(mUrl);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks this class does not handle fall through to the parent's onClick in the default
        // branch.
        switch (v.getId()) {
            case R.id.lblDescription:
                if (mCallbacks != null) {
                    mCallbacks.onDescriptionClick(findViewById(R.id.lblDescription), mAuctionLotDetailEntry);
                }
                break;

            case R.id.btnOffer:
                // Composes an email to the tenant's client address, passing the lot title and a
                // chooser header; needs the lot details to be loaded.
                EmailUtil.sendEmail(getActivity(), TenantBuildRules.getInstance().getClientEmail(),
                        mAuctionLotDetailEntry.getTitle(), getString(R.string.make_an_offer_chooser_header));
                break;

            case R.id.lblReadMore:
                // Consumed here with no action, so the read-more click never reaches the parent's
                // handler.
                break;

            case R.id.btnOpen:
                String nda = mAuctionLotDetailEntry.getNda();
                // Checks run in order: an unregistered user is asked to log in first, then a lot
                // with a non-empty NDA the user has not signed asks for agreement, and only then
                // are the documents opened.
                if (!AuthController.getInstance().isRegistered()) {
                    showLoginDialog();
                } else if (!TextUtils.isEmpty(nda) && !BaseApplication.getAppInstance().getUserController().isNdaSigned(mAuctionLotDetailEntry.getId())) {
                    showNdaDialog();
                } else {
                    showDocuments();
                }
                break;

            case R.id.btnMap:
                // The map screen receives the lot's address entry as an extra.
                Intent intent = new Intent(getActivity(), MapActivity.class);
                intent.putExtra(MapActivity.ARG_LOT_ADDRESS, mAuctionLotDetailEntry.getAddress());
                startActivity(intent);
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void updateUI(AuctionLotDetailEntry lotDetails) {

        View view = getView();

        // Nothing is drawn when the fragment has no view yet or no details were delivered.
        if (view == null || lotDetails == null) {
            return;
        }

        //noinspection ConstantConditions
        String title = lotDetails.getTitle();
        TextView titleTv = (TextView) view.findViewById(R.id.lblTitle);
        SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder();
        if (title != null) {
            spanStringBuilder.append(title);
            titleTv.setText(spanStringBuilder);
        }

        String description = lotDetails.getDetails();
        String lotUpdate = lotDetails.getChangelog();
        // The header text is passed through the hybrid branding transform only when a changelog
        // exists; otherwise updateLotField gets null, as with every other missing field.
        if (lotUpdate != null) {
            TextView lotUpdateHeader = ((TextView) view.findViewById(R.id.lblLotUpdateHeader));
            String transformedText = BrandingController.transformToHybridText(lotUpdateHeader.getText().toString());
            lotUpdateHeader.setText(transformedText);
            updateLotField(view, R.id.lblLotUpdateHeader, R.id.lblLotUpdate, lotUpdate);
        } else {
            updateLotField(view, R.id.lblLotUpdateHeader, R.id.lblLotUpdate, null);
        }

        String artistValue = lotDetails.getArtistName();
        updateLotField(view, R.id.lblArtistHeader, R.id.lblArtist, artistValue);

        View header = view.findViewById(R.id.lblDescriptionHeader);

        TextView tvDescription = (TextView) view.findViewById(R.id.lblDescription);
        View readMoreLink = view.findViewById(R.id.lblReadMore);

        if (!TextUtils.isEmpty(description)) {
            header.setVisibility(View.VISIBLE);

            // Tenants flagged for HTML descriptions get the markup rendered; others show the raw
            // text.
            if (TenantBuildRules.getInstance().hasHtmlLotDescriptions()) {
                //noinspection deprecation
                tvDescription.setText(Html.fromHtml(description));
            } else {
                tvDescription.setText(description);
            }

            tvDescription.setVisibility(View.VISIBLE);

            // The read-more link appears only when the description is cut off by ellipsis.
            if (TextViewUtils.isTextViewEllipsized(tvDescription)) {
                view.findViewById(R.id.lblReadMore).setVisibility(View.VISIBLE);
            }

        } else {
            header.setVisibility(View.GONE);
            tvDescription.setVisibility(View.GONE);
            readMoreLink.setVisibility(View.GONE);
        }

        String lotLocationValue = lotDetails.getLotLocation();
        if (lotLocationValue != null) {
            TextView lotLocationHeader = ((TextView) view.findViewById(R.id.lblLotLocationHeader));
            String transformedText = BrandingController.transformToHybridText(lotLocationHeader.getText().toString());
            lotLocationHeader.setText(transformedText);
            updateLotField(view, R.id.lblLotLocationHeader, R.id.lblLotLocation, lotLocationValue);
        } else {
            updateLotField(view, R.id.lblLotLocationHeader, R.id.lblLotLocation, null);
        }

        String dimensionsValue = lotDetails.getDimensions();
        updateLotField(view, R.id.lblSizeHeader, R.id.lblSize, dimensionsValue);

        // A quantity of one is treated as not worth showing: 1 gives null, 3 gives "3".
        String quantityValue = (lotDetails.getQuantity() > 1) ? String.valueOf(lotDetails.getQuantity()) : null;
        updateLotField(view, R.id.lblQuantityHeader, R.id.lblQuantity, quantityValue);

        String mediumValue = lotDetails.getMedium();
        updateLotField(view, R.id.lblMediumHeader, R.id.lblMedium, mediumValue);

        String provenanceValue = lotDetails.getProvenance();
        updateLotField(view, R.id.lblProvenanceHeader, R.id.lblProvenance, provenanceValue);

        String exhibitedValue = lotDetails.getExhibited();
        updateLotField(view, R.id.lblExhibitedHeader, R.id.lblExhibited, exhibitedValue);

        String literatureValue = lotDetails.getLiterature();
        updateLotField(view, R.id.lblLiteratureHeader, R.id.lblLiterature, literatureValue);

        String condition = lotDetails.getCondition();
        updateLotField(view, R.id.lblConditionHeader, R.id.lblCondition, condition);

        String ratingValue = lotDetails.getRating();
        updateLotField(view, R.id.lblRatingHeader, R.id.lblRating, ratingValue);

        ArrayList<CategorySummaryEntry> categories = lotDetails.getCategories();
        if (categories != null && categories.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Joins category names with ", " and then trims the trailing separator, e.g. Art and
            // Furniture give "Art, Furniture, " and then "Art, Furniture". The size check above
            // guarantees at least two characters to delete.
            for (CategorySummaryEntry entry : categories) {
                sb.append(entry.getName()).append(", ");
            }
            sb.delete(sb.length() - 2, sb.length());
            updateLotField(view, R.id.lblCategoriesHeader, R.id.lblCategories, sb.toString());
        } else {
            updateLotField(view, R.id.lblCategoriesHeader, R.id.lblCategories, null);
        }

        String signatureValue = lotDetails.getSignature();
        updateLotField(view, R.id.lblSignatureHeader, R.id.lblSignature, signatureValue);

        updateBidLabels(lotDetails);

        LotImageRecord[] images = lotDetails.getImages();
        populateImagesPager(view, images);

        //shows the lot number in its label, or on the toolbar when the layout has no such label
        String lotNumber = lotDetails.getLotIdentity();
        if (lotNumber != null) {
            // The formatted lot number goes into its own label when the layout has one, otherwise
            // into the toolbar subtitle.
            String lotNumberString = getString(R.string.lot_number, lotNumber);
            TextView tvLotNumber = (TextView) view.findViewById(R.id.lblLotNumber);
            if (tvLotNumber != null) {
                tvLotNumber.setText(lotNumberString);
            } else {
                Toolbar toolbar = getSupportActionBar();
                toolbar.setSubtitle(lotNumberString);
            }
        }

        // The document section is hidden when the repository is null or empty and otherwise left
        // as the layout set it.
        List<DocumentEntry> documentRepository = mAuctionLotDetailEntry.getDocumentRepository();
        if (documentRepository == null || documentRepository.isEmpty()) {
            mDocumentViewContainer.setVisibility(View.GONE);
        }

        List<YoutubeVideoEntry> videoEntryList = mAuctionLotDetailEntry.getYoutubeVideos();

        if (videoEntryList != null && !videoEntryList.isEmpty()) {

            // A child fragment transaction with replace puts in one player fragment; a later
            // updateUI swaps it rather than adding a second.
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            // Copied into an ArrayList because YoutubeFragment.newInstance takes that type.
            ArrayList<YoutubeVideoEntry> arrayList = new ArrayList<>(videoEntryList);

            ft.replace(R.id.youtubePlayerContainer, YoutubeFragment.newInstance(arrayList));

            ft.commit();

        } else {
            View videoContainer = findViewById(R.id.youtubePlayerContainer);
            videoContainer.setVisibility(View.GONE);
        }

        AuctionLotAddressEntry auctionLotAddressEntry = mAuctionLotDetailEntry.getAddress();

        View addressViewContainer = view.findViewById(R.id.containerAddressView);

        // An address counts as present when either address line is non-empty.
        boolean hasAddress = auctionLotAddressEntry != null &&
                (!TextUtils.isEmpty(auctionLotAddressEntry.getAddressLineOne()) || !TextUtils.isEmpty(auctionLotAddressEntry.getAddressLineTwo()));

        if (hasAddress) {
            // The shown text uses line one and the city, e.g. "12 High Street, Leeds";
            // String.format writes a null argument as "null".
            String address = String.format("%1$s, %2$s", mAuctionLotDetailEntry.getAddress().getAddressLineOne(), mAuctionLotDetailEntry.getAddress().getCity());
            TextView addressTextView = (TextView) view.findViewById(R.id.lblAddress);
            addressTextView.setText(address);
            if (address == null || TextUtils.isEmpty(address)) {
                addressViewContainer.setVisibility(View.GONE);
            }

        } else {
            addressViewContainer.setVisibility(View.GONE);
        }

        showFragmentContent();
    }

    /**
     * The NDA was confirmed by the server: it is recorded as signed locally so later clicks on
     * btnOpen skip the dialog, and the documents open at once.
     */
    public void onEventMainThread(ConfirmNdaSuccessEvent event) {
        BaseApplication.getAppInstance().getUserController().ndaSigned(mAuctionLotDetailEntry.getId());
        showDocuments();
    }

    public void onEventMainThread(ConfirmNdaErrorEvent event) {
        // The server's "already signed" error is treated like success by matching on the message
        // text. A null message, like any other error, shows a generic failure message.
        String message = event.getThrowable().getMessage();
        if (message != null && message.contains("already signed the NDA")) {
            BaseApplication.getAppInstance().getUserController().ndaSigned(mAuctionLotDetailEntry.getId());
            showDocuments();
        } else {
            ClientErrorWrapper.showErrorCrouton(getActivity(),
                    new Throwable(getString(R.string.error_failed_confirming_nda)));
        }
    }

    public void onEventMainThread(LotQueryResponseEvent event) {
        // Only an unambiguous result is acted on: exactly one lot, and no detail URL chosen yet.
        // That lot's detail URL is adopted, given the fieldset parameters, and loaded.
        List<AuctionLotSummaryEntry> lots = (List) event.getLots();
        if(lots.size() == 1 && mUrl == null) {
            mAuctionLotSummaryEntry = lots.get(0);
            mUrl = mAuctionLotSummaryEntry.getDetailUrl();
            reformatDetailsUrl();
            loadPage(mUrl);
        }
    }

    @Override
    protected void loadPage(String url) {
        // Picks one of three paths: with a lot summary and a URL, load the details unless a
        // request for that URL is already pending; with an auction summary, query its lots (the
        // result arrives as a LotQueryResponseEvent); with a bare URL, load the details without
        // the pending check.
        LotController lotController = getLotController();
        if(mAuctionLotSummaryEntry != null && url != null) {
            if(!lotController.isRequestPending(url)) {
                lotController.loadLotDetails(url);
            }
        } else if(mAuctionSummaryEntry != null) {
            lotController.getLots(mAuctionSummaryEntry.getLotUrl(), false);
        } else if(url != null) {
            lotController.loadLotDetails(url);
        }
    }

    /**
     * Rebuilds mUrl through AuctionsApiUrlParamBuilder, adding the tenant's item-review fieldsets
     * when any are configured; a null URL is left untouched.
     */
    private void reformatDetailsUrl() {
        if (mUrl != null) {
            AuctionsApiUrlParamBuilder auctionsApiUrlParamBuilder = new AuctionsApiUrlParamBuilder(mUrl);
            Fieldset[] itemReviewFieldsets = TenantBuildRules.getInstance().getItemReviewFieldsets();
            if (itemReviewFieldsets != null) {
                auctionsApiUrlParamBuilder.setFieldset(Arrays.asList(itemReviewFieldsets));
            }
            mUrl = auctionsApiUrlParamBuilder.build();
        }
    }

    private void showNdaDialog() {
        // Offers three choices: view the NDA text, agree to it, or decline. Agreeing sends the
        // sign request, whose outcome returns as a ConfirmNdaSuccessEvent or ConfirmNdaErrorEvent.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error_title_unknown)
                .setMessage(R.string.do_you_agree_nda)
                .setNeutralButton(R.string.btn_shownda, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), NdaActivity.class);
                        intent.putExtra(NdaActivity.ARG_NDA_TEXT, mAuctionLotDetailEntry.getNda());
                        startActivity(intent);
                    }
                })
                .setPositiveButton(R.string.btnYes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getLotController().signNda(mAuctionLotDetailEntry.getId());
                        // The toast only reports that confirmation is under way; the documents
                        // open from the event handlers.
                        showToast(getString(R.string.confirming_nda));
                    }
                })
                .setNegativeButton(R.string.btnNo, null)
                .show();
    }

    private void showLoginDialog() {
        // Login opens AuthActivity for a result, flagged to return to this screen afterwards;
        // Cancel just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error_title_unknown)
                .setMessage(R.string.dialog_login_required_to_watch)
                .setPositiveButton(R.string.btnLogin, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), AuthActivity.class);
                        intent.putExtra(AuthActivity.ARG_RETURN_TO_CALLER, true);
                        startActivityForResult(intent, 123);
                    }
                })
                .setNeutralButton(R.string.btnCancel, null)
                .show();
    }

    private void showDocuments() {
        // DocumentActivity gets the whole lot detail entry and reads the documents from it.
        Intent intent = new Intent(getActivity(), DocumentActivity.class);
        intent.putExtra(DocumentActivity.ARG_LOT_DETAILS, mAuctionLotDetailEntry);
        startActivity(intent);
    }

}
