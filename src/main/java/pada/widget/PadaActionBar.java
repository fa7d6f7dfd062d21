/*
 * A custom action bar that inflates one shared layout into itself and, based on styled attributes,
 * shows either a row of optional buttons or a search box. The constructor reads the attributes and
 * inflates the children, and onFinishInflate then looks up those children, wires click, key, text
 * and focus listeners, and sets their starting visibility. Clicks from every wired control pass
 * through onClick, which forwards an integer id taken from the view's tag to one registered
 * listener; the search branch also passes the typed text.
 */
package pada.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerel.padasf.R;

public class PadaActionBar extends LinearLayout implements
        View.OnClickListener {
    /**
     * Bit flags tested against mAttchButtonsMask; for example, a mask of 5 sets the search and
     * recharge bits but not the setting bit.
     */
    private static final int ATTCH_SEARCH_BNT = 0x1 << 0;
    private static final int ATTCH_SETTING_BNT = 0x1 << 1;
    private static final int ATTCH_RECHARGE_BNT = 0x1 << 2;
    private static final int ATTCH_ALL_BNT = 0x7;

    private TextView mTitleView = null;
    private TextView mHomeUpTitleView = null;
    private ImageView mHomeUpImageView = null;
    private ImageView mSearchImageView = null;
    private ImageView mSettingImageView = null;
    private ImageView mClearImageView = null;

    private Button mRechargeButton = null;
    private Button mSearchButton = null;
    private Button mHomeUpButton = null;

    private TextView mSearchTextView = null;
    private TextView mHomeUpTextView = null;
    private EditText mSearchEditText = null;

    private CharSequence mTitle;
    private CharSequence mHomeUpTitle;
    private boolean mShowTitle = false;
    private boolean mShowHomeUpTitle = false;
    /**
     * Fixed in the constructor and read once in onFinishInflate to decide which child container is
     * shown.
     */
    private AttchViewType mAttchViewType;
    private final int mAttchButtonsMask;
    private OnActionBarClickListener mOnActionBarListener = null;

    private View mButtonView = null;
    private View mSearchView = null;

    private enum AttchViewType {
        NoneView,
        ButtonView,
        SearchView;
    }

    /**
     * Each id is stored as a view tag and passed back as resId; key is the search text for the
     * search button and null for every other control.
     */
    public interface OnActionBarClickListener {
        public int HOMEUP_BNT = 1;
        public int DO_SEARCH_BNT = 2;
        public int SETTING_BNT = 4;
        public int RECHARGE_BNT = 5;
        void onActionBarClicked(int resId, String key);
    }

    public PadaActionBar(Context context) {
        this(context, null);
    }

    public PadaActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.plPadaActionBarStyle);
    }

    /**
     * Styled attributes are read by index from the PadaActionBar styleable, falling back to
     * defStyle; the children are inflated here so they already exist when onFinishInflate runs.
     */
    public PadaActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a =
            context.obtainStyledAttributes(attrs,
                                           R.styleable.PadaActionBar,
                                           defStyle, 0);
        mTitle = a.getString(0);
        mHomeUpTitle = a.getString(2);
        mShowTitle = a.getBoolean(1, true);
        mShowHomeUpTitle = a.getBoolean(3,
                                        true);
        int attchViewTypeVal =
            a.getInteger(4, 0);
        // Maps the integer attribute to a mode; for example, 2 selects SearchView, while 0 or any
        // unmatched value gives NoneView.
        switch (attchViewTypeVal) {
        case 1:
            mAttchViewType = AttchViewType.ButtonView;
            break;
        case 2:
            mAttchViewType = AttchViewType.SearchView;
            break;
        default:
            mAttchViewType = AttchViewType.NoneView;
            break;
        }

        mAttchButtonsMask = a.getInteger(5, 0);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.pl_pada_actionbar_general, this);
        // Recycled after all reads, because the TypedArray must not be used once it has been
        // returned.
        a.recycle();
    }

    /**
     * Child views are looked up here, not in the constructor, so fields stay null if this method
     * never runs; that is why the setters check for null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Log.v("padaActionbar", "padaActionbar onFinishInflate");
        mTitleView = (TextView) findViewById(R.id.pl_pada_actionbar_title);
        mHomeUpTitleView = (TextView) findViewById(R.id.pl_pada_actionbar_homeup_title);
        mHomeUpImageView = (ImageView) findViewById(R.id.pl_pada_actionbar_homeup_image);
        mButtonView = findViewById(R.id.pl_pada_actionbar_buttonview);
        mSearchView = findViewById(R.id.pl_pada_actionbar_searchview);
        switch (mAttchViewType) {
        case ButtonView:
            mSearchView.setVisibility(GONE);
            mButtonView.setVisibility(VISIBLE);
            // Each optional control is looked up and wired only when its bit is set, so fields for
            // unset bits stay null.
            if ((mAttchButtonsMask & ATTCH_SEARCH_BNT) != 0) {
                mSearchImageView = (ImageView) findViewById(R.id.pl_pada_actionbar_search_image);
                mSearchImageView.setVisibility(VISIBLE);
                mSearchImageView.setOnClickListener(this);
                mSearchImageView.setTag(OnActionBarClickListener.DO_SEARCH_BNT);
            }
            if ((mAttchButtonsMask & ATTCH_SETTING_BNT) != 0) {
                mSettingImageView = (ImageView) findViewById(R.id.pl_pada_actionbar_setting_image);
                mSettingImageView.setVisibility(VISIBLE);
                mSettingImageView.setOnClickListener(this);
                mSettingImageView.setTag(OnActionBarClickListener.SETTING_BNT);
            }
            if ((mAttchButtonsMask & ATTCH_RECHARGE_BNT) != 0) {
                mRechargeButton = (Button) findViewById(R.id.pl_pada_actionbar_recharge_button);
                mRechargeButton.setVisibility(VISIBLE);
                mRechargeButton.setOnClickListener(this);
                mRechargeButton.setTag(OnActionBarClickListener.RECHARGE_BNT);
            }

            break;
        case SearchView:
            mSearchView.setVisibility(VISIBLE);
            mButtonView.setVisibility(GONE);
            mTitleView.setVisibility(GONE);
            // Search mode hides the title, and clearing mShowTitle makes the final block below
            // mark it INVISIBLE as well.
            mShowTitle = false;
            mSearchButton = (Button) findViewById(R.id.pl_pada_actionbar_search_button);
            mSearchButton.setOnClickListener(this);
            mSearchButton.setTag(OnActionBarClickListener.DO_SEARCH_BNT);
            mHomeUpButton = (Button) findViewById(R.id.pl_pada_actionbar_homeup_button);
            mHomeUpButton.setOnClickListener(this);
            mHomeUpButton.setTag(OnActionBarClickListener.HOMEUP_BNT);
            mSearchTextView = (TextView) findViewById(R.id.pl_pada_actionbar_search_text);
            mHomeUpTextView = (TextView) findViewById(R.id.pl_pada_actionbar_homeup_text);
            mSearchEditText = (EditText) findViewById(R.id.pl_pada_actionbar_search_edit);
            // The key, text and focus listeners are attached only in search mode, so the text
            // watcher can assume all the search-mode views it toggles were found.
            mSearchEditText.setOnKeyListener(mEditorKeyListener);
            mSearchEditText.addTextChangedListener(mSearchEditTextWatcher);
            mSearchEditText.setOnFocusChangeListener(mEditTextFocusChangeListener);
            mClearImageView = (ImageView) findViewById(R.id.pl_pada_actionbar_clear_image);
            mClearImageView.setOnClickListener(this);

            
            // default search button invisible
            mSearchButton.setVisibility(GONE);
            mHomeUpButton.setVisibility(VISIBLE);
            mSearchTextView.setVisibility(GONE);
            mHomeUpTextView.setVisibility(VISIBLE);
            mClearImageView.setVisibility(GONE);
            break;
        default:
            // NoneView shows the button container but wires none of its optional buttons.
            mSearchView.setVisibility(GONE);
            mButtonView.setVisibility(VISIBLE);
            break;
        }

        if (mShowTitle) {
            mTitleView.setText(mTitle);
            mTitleView.setVisibility(VISIBLE);
        } else {
            mTitleView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Stores the title even before the views exist, but only updates the TextView if
     * onFinishInflate has already run.
     */
    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setHomeUpTitle(CharSequence homeup_title) {
        mHomeUpTitle = homeup_title;
        if (mHomeUpTitleView != null) {
            mHomeUpTitleView.setText(homeup_title);
        }
    }

    /**
     * Does nothing outside search mode; setText also fires the text watcher, so the search and
     * home-up controls swap to match the new text.
     */
    public void setSearchEditorText(String strText) {
        if (mSearchEditText != null) {
            mSearchEditText.setText(strText);
            // keep cursor at end
            CharSequence text = mSearchEditText.getText();
            // Moves the cursor after the last character, so with "abc" the selection is set to
            // index 3.
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
            
        }
    }

    /**
     * Nothing is forwarded, and the clear icon has no effect, until a listener is registered.
     */
    @Override
    public void onClick(View v) {
        if (mOnActionBarListener != null) {
            if (v == mSearchButton) {
                // Empty text is ignored, so a search click or Enter key with no input sends no
                // event and leaves the keyboard open.
                if (mSearchEditText.getText().toString().length()>0){
                	
		     InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		     imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0); 
			
                    mOnActionBarListener.onActionBarClicked((Integer) v.getTag(),
                                                        mSearchEditText.getText()
                                                                       .toString());
                }
            } else if (v == mClearImageView) {
                // The clear icon has no tag and is handled before the generic branch, so the
                // Integer cast below is never reached for it; clearing the text also fires the
                // watcher, which hides the search controls.
                mSearchEditText.setText("");
            } else {
                // Covers the home-up button and the optional button-mode controls, each of which
                // carries an Integer tag set in onFinishInflate.
                mOnActionBarListener.onActionBarClicked((Integer) v.getTag(),
                                                        null);
            }
        }
    }

    View.OnFocusChangeListener mEditTextFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            // On losing focus the hint is reset from the string resource; on gaining focus the
            // current hint is saved in the tag and blanked.
            if (hasFocus == false) {
                editText.setHint(R.string.pl_search_hint);
            } else {
                String hintText;
                hintText=editText.getHint().toString();
                editText.setTag(hintText);
                editText.setHint("");
            }
        }
    };

    /**
     * Search and Enter are consumed on both key down and key up, but only ACTION_UP triggers a
     * search, so one press sends at most one event.
     */
    private final View.OnKeyListener mEditorKeyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean keySuc = false; 
            switch (keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // Reuses the search button's click path, so the empty-text check and the
                    // listener null check still apply.
                    onClick(mSearchButton);
                }
                keySuc = true;
                break;
            default:
                break;
            }

            return keySuc;
        }
    };

    TextWatcher mSearchEditTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Swaps between two states: empty text shows home-up, while any text shows the search
            // button, its label and the clear icon.
            if (s.length() == 0) {
                mSearchButton.setVisibility(GONE);
                mHomeUpButton.setVisibility(VISIBLE);
                mSearchTextView.setVisibility(GONE);
                mHomeUpTextView.setVisibility(VISIBLE);
                mClearImageView.setVisibility(GONE);
            } else {
                mSearchButton.setVisibility(VISIBLE);
                mHomeUpButton.setVisibility(GONE);
                mSearchTextView.setVisibility(VISIBLE);
                mHomeUpTextView.setVisibility(GONE);
                mClearImageView.setVisibility(VISIBLE);
            }
        }
    };

    /**
     * Replaces any earlier listener; passing null turns off forwarding and the clear icon.
     */
    public void SetOnActionBarClickListener(OnActionBarClickListener listener) {
        mOnActionBarListener = listener;
    }
}
