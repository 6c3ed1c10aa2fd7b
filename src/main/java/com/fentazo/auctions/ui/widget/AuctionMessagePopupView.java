/*
 * Shows a coloured message banner with a changing label, a static label underneath and a
 * connection-status icon. The show* methods pick a message type, and showMessage sends it either
 * to an animated path (when Utils.isICS() is true) or to a plain compat path. On the animated
 * path, a banner that is already visible first fades out its label. The fade listener then calls
 * showNextMessage with the message held in mNextMessage and mNextMessageType, and that method
 * slides the new text in. Each path posts mDismissRunnable, which slides the label away after
 * mMessageDisplayDuration.
 */
package com.fentazo.auctions.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentazo.auctions.R;
import com.fentazo.auctions.automation.BrandingController;
import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.Utils;

public class AuctionMessagePopupView extends FrameLayout
{
    /**
     * Error and warning share the red background; only info and neutral have their own colours.
     */
    private static final int BACKGROUND_ERROR_COLOR_RES_ID = R.color.red;
    private static final int BACKGROUND_INFO_COLOR_RES_ID = R.color.footer_popup_background_color;
    private static final int BACKGROUND_WARNING_COLOR_RES_ID = R.color.red;
    private static final int BACKGROUND_NEUTRAL_COLOR_RES_ID = R.color.grey_66;
    /**
     * Default time in milliseconds before the banner is dismissed.
     */
    private static final long DURATION_MESSAGE_DISPLAYED = 3000;

    private ImageView mBackgroundImageView;
    private TextView  mLabel;
    private TextView  mStaticLabel;
    private ImageView mStatusImageView;
    private Interpolator mAnimInterpolator;
    private String mText = "";
    /**
     * One-shot display time: showWarning(message, displayTime) can change it, and every path that
     * schedules a dismiss puts it back to the 3000 ms default right after posting.
     */
    private long mMessageDisplayDuration = DURATION_MESSAGE_DISPLAYED;
    private int mAnimDuration;
    private boolean mIsConnected;
    /**
     * Pixel offset used to slide both labels in from below and to slide the message label out on
     * dismiss.
     */
    private int mPopupHeight;
    private AnimatorListenerAdapter mDismissAnimatorListener;
    private AnimatorListenerAdapter mFadeOutExistingMessageAnimatorListener;
    /**
     * Message queued while the current label fades out; read by the fade-out listener once the
     * fade ends.
     */
    private String mNextMessage;
    private int mNextMessageType;

    public static final int TYPE_INFO = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_NEUTRAL = 3;


    /**
     * Posted with postDelayed on this view by every show path so the banner dismisses itself after
     * the display time.
     */
    private Runnable mDismissRunnable = new Runnable()
    {

        @Override
        public void run()
        {
            dismiss();
        }
    };

    public AuctionMessagePopupView( Context context )
    {
        super( context );
        init();
    }

    public AuctionMessagePopupView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        init();
    }

    public AuctionMessagePopupView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        init();
    }

    private void init()
    {

        // The layout is inflated into this FrameLayout first, so the findViewById calls below can
        // find its children.
        inflate( getContext(), R.layout.view_auction_message_popup, this );
        // An OVERLAY filter using the black20 colour is laid over the background image drawable.
        ColorFilter overlayColorFilter = new PorterDuffColorFilter( getResources().getColor( R.color.black20 ),
                PorterDuff.Mode.OVERLAY );
        mLabel = (TextView) findViewById( R.id.lblLabel );
        mStaticLabel = (TextView) findViewById( R.id.lblStaticLabel );

        BaseApplication appInstance = BaseApplication.getAppInstance();
        final BrandingController brandingController = appInstance.getBrandingController();
        final ColorManager colorManager = brandingController.getColorManager();
        // Text colour comes from branding only for automated brands; otherwise the layout's colour
        // stays.
        if (colorManager.isBrandAutomated()) {
            mLabel.setTextColor(colorManager.getToolbarTextColor());
        }

        mStatusImageView = (ImageView) findViewById( R.id.imgConnectionStatus );
        mBackgroundImageView = (ImageView) findViewById( R.id.imgBackground );
        mBackgroundImageView.setImageResource( R.drawable.bg_messagepopupview );
        mBackgroundImageView.setColorFilter( overlayColorFilter );
        mAnimInterpolator = new AccelerateDecelerateInterpolator();
        mPopupHeight = getResources().getDimensionPixelSize( R.dimen.auction_room_message_popup_height );
        mAnimDuration = getResources().getInteger( R.integer.auction_message_popup_animTime );
        // The listeners are created only on ICS and later, where the animated show path that uses
        // them runs.
        if( Utils.isICS() ) {
            mDismissAnimatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd( Animator animation ) {
                    setVisibility(View.VISIBLE);
                }
            };
            mFadeOutExistingMessageAnimatorListener = new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd( Animator animation ) {
                    // When the fade-out ends, the queued message is shown.
                    showNextMessage(mNextMessage, mNextMessageType);
                }
            };
        }
        setVisibility( View.VISIBLE );
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {

        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }

    /**
     * Maps a message type to a background colour; an unknown type such as 7 falls back to the info
     * colour.
     */
    private int getBackgroundColorForType( final int type ) {
        int resId;
        switch( type ) {
            case TYPE_INFO:
                resId = BACKGROUND_INFO_COLOR_RES_ID;
                break;

            case TYPE_ERROR:
                resId = BACKGROUND_ERROR_COLOR_RES_ID;
                break;

            case TYPE_WARNING:
                resId = BACKGROUND_WARNING_COLOR_RES_ID;
                break;

            case TYPE_NEUTRAL:
                resId = BACKGROUND_NEUTRAL_COLOR_RES_ID;
                break;

            default :
                resId = BACKGROUND_INFO_COLOR_RES_ID;
                break;
        }
        return getResources().getColor( resId );
    }

    public void showInfo( final String message ) {
        showMessage( message, TYPE_INFO );
    }

    public void showWarning( final String message ) {
        showMessage( message, TYPE_WARNING );
    }

    /**
     * A displayTime of 0 keeps the current duration; for example showWarning(msg, 5000) shows this
     * warning for 5000 ms and the next message for the 3000 ms default.
     */
    public void showWarning( String message, long displayTime ) {
        if ( displayTime != 0 ) {
            this.mMessageDisplayDuration = displayTime;
        }
        showMessage( message, TYPE_WARNING );
    }

    public void showError( final String message ) {
        showMessage( message, TYPE_ERROR );
    }

    public void showMessage( final String message ) {
        showMessage( message, TYPE_INFO );
    }

    public void showNeutral( final String message ) {
        showMessage( message, TYPE_NEUTRAL );
    }

    public void showMessage( final String message, final int type ) {
        if( Utils.isICS() ) {
            showMessageImpl( message, type );
        } else {
            showMessageImplCompat( message, type );
        }

    }

    /**
     * The stored text is re-applied to the static label by animateCommonText each time a message
     * shows or dismisses.
     */
    public void setText( String text )
    {
        mText = text;
        mStaticLabel.setText( mText );
    }

    public void setImageVisibility( int visibility ) {
        mStatusImageView.setVisibility( visibility );
    }

    /**
     * When connected, the static label falls back to the connected string instead of going blank.
     */
    public void clearText()
    {
        mText = "";
        mStaticLabel.setText( mIsConnected ? getContext().getString( R.string.bidding_room_connected ) : "" );
        mLabel.setText( mText );
    }

    public void setConnected( boolean isConnected )
    {
        // Stored so clearText can pick the static label text.
        mIsConnected = isConnected;
        if( isConnected )
        {
            mStatusImageView.setImageResource( R.drawable.ic_connected );
        }
        else
        {
            mStatusImageView.setImageResource( R.drawable.ic_disconnected );
        }
    }

    @TargetApi(14)
    private void showMessageImpl( final String message, final int type ) {
        // Stops any running label animation and pending dismiss before the new message replaces
        // the old one.
        mLabel.clearAnimation();
        mLabel.removeCallbacks( mDismissRunnable );
        // A visible banner animates the swap through the fade listener; otherwise the text and
        // colour are set at once.
        if( getVisibility() == VISIBLE ) {
            // Fade out the current message; the listener then shows the queued one
            mNextMessage = message;
            mNextMessageType = type;
            mLabel.animate()
                    .setDuration( mAnimDuration )
                    .alpha(0)
                    .setListener( mFadeOutExistingMessageAnimatorListener )
                    .start();
        } else {
            setBackgroundColor( getBackgroundColorForType(type) );
            mLabel.setText( message );
            postDelayed( mDismissRunnable, mMessageDisplayDuration );
            // Reset after posting, so a custom duration applies to one message only.
            mMessageDisplayDuration = DURATION_MESSAGE_DISPLAYED;
        }
    }

    /**
     * Non-animated path: sets text and colour, shows the view and schedules the dismiss.
     */
    private void showMessageImplCompat( final String message, final int type ) {
        mLabel.setText( message );
        setBackgroundColor( getBackgroundColorForType( type ) );
        setVisibility( VISIBLE );
        postDelayed( mDismissRunnable, mMessageDisplayDuration );
        mMessageDisplayDuration = DURATION_MESSAGE_DISPLAYED;
    }

    @TargetApi(14)
    private void showNextMessage( final String message, final int type ) {
        // Hides the static label (alpha 0) while the new message slides in.
        animateCommonText( false );
        // ViewPropertyAnimator keeps its listener across animations, so it is cleared here.
        // Otherwise the slide-in and dismiss animations would call showNextMessage again when they
        // end.
        mLabel.animate().setListener( null );

        // If the view was hidden during the fade, the message goes through showMessage again from
        // the start.
        if( getVisibility() != VISIBLE ) {
            showMessage( message, type );
        } else {
            setBackgroundColor( getBackgroundColorForType( type ) );
            mLabel.setText( message );
            // Starts the text one popup height below its resting place and slides it up; with a 48
            // px height it moves from 48 to 0 over mAnimDuration.
            mLabel.setTranslationY(mPopupHeight);
            mLabel.setAlpha( 1 );
            mLabel.animate()
                    .setDuration(mAnimDuration)
                    .translationY( 0 )
                    .start();
            postDelayed( mDismissRunnable, mMessageDisplayDuration );
            mMessageDisplayDuration = DURATION_MESSAGE_DISPLAYED;
        }
    }

    private void dismiss() {

        if( Utils.isICS() ) {
            dismissImpl();
        } else {
            dismissImplCompat();
        }

    }

    /**
     * Slides the message label down by the popup height while the static label slides up into its
     * place at full opacity.
     */
    @TargetApi(14)
    private void dismissImpl() {
        mLabel.clearAnimation();
        mLabel.animate()
                .setDuration(mAnimDuration)
                .translationY( mPopupHeight )
                .start();
        animateCommonText( true );
    }

    private void dismissImplCompat() {
        setVisibility( VISIBLE );
    }

    /**
     * Animates the background from the drawing-cache background colour to the given colour with
     * ArgbEvaluator, and does nothing when the two are equal.
     */
    @TargetApi(14)
    private void animateBackgroundChange( int color ) {
        int colorFrom = getDrawingCacheBackgroundColor();
        int colorTo = color;
        if( colorFrom != colorTo ) {
            ValueAnimator colorAnimation = ValueAnimator.ofObject( new ArgbEvaluator(), colorFrom, colorTo );
            colorAnimation.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate( ValueAnimator animator ) {
                    setBackgroundColor((Integer) animator.getAnimatedValue());
                }
            });
            colorAnimation.start();
        }
    }

    /**
     * When showing, the static label starts one popup height lower at alpha 1 and slides up to 0.
     * When hiding, it is set to alpha 0 and slides to 0 from where it already is.
     */
    @TargetApi(14)
    private void animateCommonText( boolean isShowing ) {
        mStaticLabel.setText( mText );
        if( isShowing ) {
            mStaticLabel.setTranslationY( mPopupHeight );
        }
        mStaticLabel.setAlpha( isShowing ? 1 : 0 );
        mStaticLabel.animate()
                .setDuration( mAnimDuration )
                .translationY( 0 )
                .start();
    }

}
