package com.fentazo.auctions.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.fentazo.auctions.R;
import com.fentazo.auctions.RegisterToBidFirstStepFragment;
import com.fentazo.auctions.databinding.FragmentRegisterToBidSecondStepBinding;
import com.fentazo.auctions.event.AuctionRegistrationFailedEvent;
import com.fentazo.auctions.event.AuctionRegistrationSuccessEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.api.live.LiveAuctionService;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuctionRegistrationRequest;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.CreditCardEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.ui.widget.IdentificationReferencesView;
import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.TenantBuildRules;

import java.util.List;

/**
 * Registers the signed-in user to bid in one auction, in two steps: the bidder's details and
 * address (RegisterToBidFirstStepFragment), then the card to bid with, the preferred payment
 * method, identification and the terms. Sends the registration and returns RESULT_OK once the
 * server accepted it.
 */
public class BidderRegistrationActivity extends MenuDrawerActivity implements RegisterToBidFirstStepFragment.Callbacks {

    public static final String ARG_REGISTRATION_TYPE = "registrationType";

    private static final int ADD_CARD_REQUEST = 77;

    private AuctionSummaryEntry mAuction;
    private AuctionRegistrationRequest mRequest;

    @Override
    protected int getContentView() {
        return R.layout.activity_base;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuDrawerEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.activity_title_bidder_registration);

        mAuction = getIntent().getParcelableExtra(LiveAuctionService.AUCTION_KEY);
        mRequest = new AuctionRegistrationRequest();
        mRequest.auctionId = mAuction != null ? mAuction.getId() : null;

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, RegisterToBidFirstStepFragment.newInstance(getUserProfile()))
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsUtils.getInstance().trackView("BidderRegistrationScreen");
    }

    @Override
    public void onNextClick(UpdateCustomerRequest updateCustomerRequest, AddressEntry addressEntry) {
        mRequest.updateCustomerRequest = updateCustomerRequest;
        mRequest.shippingAddress = addressEntry;
        mRequest.billingAddress = addressEntry;

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, new SecondStepFragment())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Called by the second step with the chosen card, payment method and identification.
     */
    void onRegisterClick(String creditCardId, String preferredPaymentMethod, com.google.gson.JsonObject identification) {
        mRequest.creditCardId = creditCardId;
        if (mRequest.updateCustomerRequest != null) {
            mRequest.updateCustomerRequest.preferred_payment_method = preferredPaymentMethod;
            if (identification != null) {
                mRequest.updateCustomerRequest.custom_fields = identification;
            }
        }
        setToolbarProgressBarVisibility(true);
        getBidController().registerToBid(mRequest);
    }

    public void onEventMainThread(AuctionRegistrationSuccessEvent event) {
        if (mAuction != null && mAuction.getId().equals(event.getAuctionId())) {
            getUserController().refreshUserProfile();
            CroutonWrapper.showText(this, R.string.bidder_registration_sent);
            setResult(RESULT_OK);
            finish();
        }
    }

    public void onEventMainThread(AuctionRegistrationFailedEvent event) {
        if (mAuction != null && mAuction.getId().equals(event.getAuctionId())) {
            ClientErrorWrapper.showErrorCrouton(this, event.getError());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The second step: the user's cards to pick from (or a new one), the preferred payment method,
     * the identification references and the terms and age confirmations.
     */
    public static class SecondStepFragment extends Fragment implements View.OnClickListener {

        private FragmentRegisterToBidSecondStepBinding mBinding;
        private RadioGroup mCards;
        private Spinner mPaymentMethod;
        private CheckBox mCheckboxTerms;
        private CheckBox mCheckboxAge;
        private IdentificationReferencesView mIdentificationReferencesView;
        private boolean mUsesIdentification;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_register_to_bid_second_step, container, false);
            mBinding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
            View root = mBinding.getRoot();

            mPaymentMethod = mBinding.layoutPrefPaymentMethod.registrationPrefPaymentMethod;
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                    R.array.payment_methods, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mPaymentMethod.setAdapter(adapter);

            mCheckboxTerms = mBinding.registrationCheckboxTerms;
            mCheckboxAge = mBinding.registrationCheckboxAge;
            if (!DefaultBuildRules.getInstance().hasUserRegistrationAgeConfirmation()) {
                mCheckboxAge.setVisibility(View.GONE);
            }

            // Only tenants that use identification references ask for them.
            mUsesIdentification = TenantBuildRules.getInstance().isUsingIdentificationReferences();
            mIdentificationReferencesView = mBinding.identificationReferencesView;
            if (mUsesIdentification) {
                CustomerDetailRecord profile = BaseApplication.getAppInstance().getUserController().getUserProfile();
                if (profile != null && profile.getCustomFields() != null) {
                    mIdentificationReferencesView.loadJson(profile.getCustomFields());
                }
                mIdentificationReferencesView.setEditMode(true);
            } else {
                mIdentificationReferencesView.setVisibility(View.GONE);
                mBinding.identificationReferencesDesc.setVisibility(View.GONE);
            }

            mCards = new RadioGroup(getActivity());
            mBinding.layoutAddCard.registrationUserCreditCard.addView(mCards,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            boolean addingCards = TenantBuildRules.getInstance().isAddingCreditCardEnabled();
            mBinding.layoutAddCard.registrationAddNewCard.setVisibility(addingCards ? View.VISIBLE : View.GONE);
            mBinding.layoutAddCard.registrationAddNewCard.setOnClickListener(this);
            mBinding.registrationBtnRegister.setOnClickListener(this);
            fillCards();
            return root;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
                de.greenrobot.event.EventBus.getDefault().register(this);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }

        /** A card added on the card screen shows up once the profile is reloaded. */
        public void onEventMainThread(UserProfileRefreshedEvent event) {
            fillCards();
        }

        private void fillCards() {
            mCards.removeAllViews();
            CustomerDetailRecord profile = BaseApplication.getAppInstance().getUserController().getUserProfile();
            List<CreditCardEntry> cards = profile != null ? profile.getCreditCards() : null;
            if (cards == null) {
                return;
            }
            for (CreditCardEntry card : cards) {
                RadioButton button = new RadioButton(getActivity());
                button.setId(View.generateViewId());
                button.setText(card.getCardInfo());
                button.setTag(card.getId());
                mCards.addView(button);
                // The preferred card is chosen first; otherwise the first card.
                if (card.isPreferred() || mCards.getCheckedRadioButtonId() == -1) {
                    mCards.check(button.getId());
                }
            }
        }

        private String getCheckedCardId() {
            View checked = mCards.findViewById(mCards.getCheckedRadioButtonId());
            return checked != null ? (String) checked.getTag() : null;
        }

        private String getPreferredPaymentMethod() {
            switch (mPaymentMethod.getSelectedItemPosition()) {
                case 0:
                    return "credit_card";
                case 1:
                    return "wire_transfer";
                case 2:
                    return "cheque";
                default:
                    return "";
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mBinding.layoutAddCard.registrationAddNewCard) {
                Intent intent = new Intent(getActivity(), UserAccountEditActivity.class);
                intent.putExtra(UserAccountEditActivity.ARG_FRAGMENT_TYPE, UserAccountEditActivity.MODE_REGISTER_CARD);
                getActivity().startActivityForResult(intent, ADD_CARD_REQUEST);
            } else if (v == mBinding.registrationBtnRegister) {
                String cardId = getCheckedCardId();
                if (TenantBuildRules.getInstance().isAddingCreditCardEnabled() && cardId == null
                        && mPaymentMethod.getSelectedItemPosition() == 0) {
                    CroutonWrapper.showAlert(getActivity(), R.string.credit_card_registration_card_details_required);
                } else if (!mCheckboxTerms.isChecked()) {
                    CroutonWrapper.showAlert(getActivity(), R.string.registration_confirm_terms_and_services);
                } else if (mCheckboxAge.getVisibility() == View.VISIBLE && !mCheckboxAge.isChecked()) {
                    CroutonWrapper.showAlert(getActivity(), R.string.registration_confirm_age);
                } else if (!mUsesIdentification) {
                    ((BidderRegistrationActivity) getActivity()).onRegisterClick(cardId, getPreferredPaymentMethod(), null);
                } else if (mIdentificationReferencesView.validate()) {
                    ((BidderRegistrationActivity) getActivity()).onRegisterClick(cardId,
                            getPreferredPaymentMethod(), mIdentificationReferencesView.getDataAsJson());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_CARD_REQUEST) {
            getUserController().refreshUserProfile();
        }
    }
}
