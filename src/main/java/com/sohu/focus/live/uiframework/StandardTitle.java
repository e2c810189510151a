/*
 * A title bar that inflates a fixed layout into itself, reads its XML attributes into fields, and
 * then binds and sets up the child views in initViews. Public setters later swap images,
 * listeners, visibility and text. setTitleText shortens the title either to a caller-set maximum
 * length or to a default of 10 or 14 characters, chosen by what else is on the bar. applyDarkStyle
 * switches the bar to black text and a black back icon and tints the status bar white. The back
 * click handler and applyDarkStyle cast the Context to Activity, so the view must be inflated with
 * an Activity context.
 */
package com.sohu.focus.live.uiframework;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v4.app.NavUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.live.kernal.util.StringUtils;
import com.sohu.focus.live.uiframework.statusbar.StatusBarHelper;
import com.sohu.focus.live.uiframework.statusbar.StatusBarTinter;

/**
 * 标准标题栏
 */
public class StandardTitle extends RelativeLayout {

	/** 内容 */
	private String titleText;
	/** 标题图片的id */
	private int titleImgRes;
	/** 标题图片 */
	private ImageView titleImage;
	/** 区别于更多图片的第二个更多图片 */
	private int moreTwoImgRes;
	/** 是否能返回 */
	private boolean canBack;
	/** 标题左边图片 */
	private ImageView backImage;
	/** 标题文字 */
	private TextView titleTextView;
	/** 能点击的更多按钮 */
	private LinearLayout moreLayout;
	/** 右边图片的id */
	private int moreImgRes;
	/** 关闭按钮 */
	private ImageView closeImage;
	/** 是否显示底部线 */
	private boolean showBottomLine;
	/** 底部阴影线 */
	private View bottomLine;
	/** 更多小标题图片第二个 */
	private ImageView moreTwoImage;
	/** 更多小标题文字 */
	private TextView moreTextView;
	/** 右边按钮的文字 */
	private String moreText;
	/** 更多图标 */
	private ImageView moreImage;
	/** 背景图 */
	private RelativeLayout titleBg;
	/** 标题最大长度 */
	private int maxTitleLength;

	/**
	 * Attributes are read into fields before initViews runs, because initViews uses them. An
	 * absent resource attribute reads as 0, which means keep the layout's own image. The
	 * TypedArray is recycled in finally even if initViews throws.
	 */
	public StandardTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.ui_framework_title, this);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StandardTitle, 0, 0);

		try {
			titleText = a.getString(R.styleable.StandardTitle_titleText);
			canBack = a.getBoolean(R.styleable.StandardTitle_canBack, false);
			showBottomLine = a.getBoolean(R.styleable.StandardTitle_showBottomLine, false);
			moreImgRes = a.getResourceId(R.styleable.StandardTitle_moreImg, 0);
			backImgRes = a.getResourceId(R.styleable.StandardTitle_backImg, 0);
			moreText = a.getString(R.styleable.StandardTitle_moreText);
			moreTwoImgRes = a.getResourceId(R.styleable.StandardTitle_moreTwoImg, 0);

			initViews();
		} finally {
			a.recycle();
		}
	}

	/**
	 * Every lookup below depends on the layout inflated in the constructor. The title from XML is
	 * shown as-is, without the truncation that setTitleText applies.
	 */
	private void initViews() {
		titleBg = (RelativeLayout) findViewById(R.id.standard_title_bg);

		titleTextView = (TextView) findViewById(R.id.standard_title_txt);
		if (StringUtils.isNotEmpty(titleText)) {
			titleTextView.setText(titleText);
		}

		moreLayout = (LinearLayout) findViewById(R.id.standard_btn_more);
		closeImage = (ImageView) findViewById(R.id.standard_img_close);

		backImage = (ImageView) findViewById(R.id.standard_img_back);
		// INVISIBLE rather than GONE keeps the back button's space, so the title keeps the same
		// position whether or not back is allowed.
		backImage.setVisibility(canBack ? VISIBLE : INVISIBLE);
		if (canBack) {
			//如果自己传图片
			if (backImgRes != 0) {
				backImage.setImageDrawable(getContext().getResources().getDrawable(backImgRes));
			}

			// With this default behaviour, when this Activity is both the base and the top of the
			// running task, the parent Activity is started with CLEAR_TOP before finishing;
			// otherwise it just finishes. setBackListener replaces this handler.
			backImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
					// When no parent Activity is declared, upIntent is null and the handler only
					// finishes.
					Intent upIntent = NavUtils.getParentActivityIntent((android.app.Activity) getContext());
					// 当前任务栈只有这一个页面时，回到父页面
					if (upIntent != null && am != null && StringUtils.hasElements(am.getRunningTasks(1)) && am.getRunningTasks(1).get(0).baseActivity
							.equals(am.getRunningTasks(1).get(0).topActivity)) {
						upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						getContext().startActivity(upIntent);
						((android.app.Activity) getContext()).finish();
					} else {
						((android.app.Activity) getContext()).finish();
					}
				}
			});
		}

		bottomLine = findViewById(R.id.standard_title_bottom_line);
		bottomLine.setVisibility(showBottomLine ? VISIBLE : View.INVISIBLE);

		moreImage = (ImageView) findViewById(R.id.standard_img_more);
		if (moreImgRes != 0) {
			moreImage.setImageDrawable(getContext().getResources().getDrawable(moreImgRes));
		}

		titleImage = (ImageView) findViewById(R.id.standard_title_img);

		moreTwoImage = (ImageView) findViewById(R.id.standard_img_more_two);
		if (moreTwoImgRes != 0) {
			moreTwoImage.setImageDrawable(getContext().getResources().getDrawable(moreTwoImgRes));
		}

		moreTextView = (TextView) findViewById(R.id.standard_txt_more);
		// moreText is null when the attribute is absent, and TextView shows null as empty text.
		moreTextView.setText(moreText);
	}

	/**
	 * 改变更多按钮是否显示
	 * 
	 * @param have
	 *        是否显示
	 */
	public void setMoreShowOrNot(boolean have) {
		// GONE, unlike INVISIBLE, gives the button's space back to the rest of the bar.
		moreLayout.setVisibility(have ? VISIBLE : GONE);
	}

	/**
	 * 设置更多图片的源
	 * 
	 * @param newMoreImg
	 *        新的更多图片src来源
	 */
	public void setMoreImg(int newMoreImg) {
		this.moreImgRes = newMoreImg;
		moreImage.setImageDrawable(getContext().getResources().getDrawable(moreImgRes));
	}

	/**
	 * 获取更多图片
	 */
	public View getMoreView()
	{
		return moreImage;
	}

	/**
	 * 设置第二个更多图片的源
	 * 
	 * @param newMoreImg
	 *        更多图片的id
	 */
	public void setMoreTwoImg(int newMoreImg) {
		this.moreTwoImgRes = newMoreImg;
		moreTwoImage.setImageDrawable(getContext().getResources().getDrawable(moreTwoImgRes));
	}

	/**
	 * 设置标题左边图片的源
	 * 
	 * @param newBackImg
	 *        返回图片的id
	 */
	public void setBackImg(int newBackImg) {
		// The stored id is reused by applyDarkStyle, so a later style switch keeps this custom
		// back icon instead of the default black one.
		this.backImgRes = newBackImg;
		backImage.setImageDrawable(getContext().getResources().getDrawable(backImgRes));
	}

	/**
	 * 更多按钮点击监听器
	 * 
	 * @param listener
	 *        监听器
	 */
	public void setMoreListener(OnClickListener listener) {
		moreLayout.setOnClickListener(listener);
	}

	/**
	 * 对应设置更多小标题第二个的监听
	 */
	public void setMoreTwoListener(OnClickListener listener) {
		// The listener is attached only when a second more image has been set, in XML or by
		// setMoreTwoImg, so set the image first.
		if (moreTwoImgRes != 0) {
			moreTwoImage.setOnClickListener(listener);
		}
	}

	/**
	 * 设置关闭按钮监听器
	 */
	public void setCloseListener(OnClickListener listener) {
		closeImage.setOnClickListener(listener);
	}

	/**
	 * 设置关闭图标是否显示
	 */
	public void setCloseImgViewVisibility(boolean visibility) {
		closeImage.setVisibility(visibility ? VISIBLE : GONE);
	}

	/**
	 * 设置title最大长度
	 */
	public void setMaxTitleTextLength(int maxLength) {
		// This only affects later setTitleText calls; 0 keeps the default 10/14-character limits.
		this.maxTitleLength = maxLength;
	}

	public void setMoreTextContext(String text) {
		moreTextView.setText(text);
	}

	/**
	 * 设置更多文字颜色
	 * 
	 * @param color
	 *        文字颜色
	 */
	public void setMoreTextColor(int color) {
		moreTextView.setTextColor(color);
	}

	/**
	 * 设置返回按钮监听器
	 */
	public void setBackListener(OnClickListener listener) {
		// Without canBack the back image is invisible and has no listener, and this call does
		// nothing.
		if (canBack) {
			backImage.setOnClickListener(listener);
		}
	}

	/**
	 * 切换颜色
	 */
	public void resetStyle() {
		applyDarkStyle();
	}

	/**
	 * 0 means no custom back icon, in which case applyDarkStyle falls back to the built-in black
	 * one.
	 */
	private int backImgRes;

	/**
	 * 白色模式
	 */
	public void applyDarkStyle() {
		// The bottom line is shown here regardless of the showBottomLine attribute.
		bottomLine.setVisibility(View.VISIBLE);

		if (backImgRes != 0) {
			backImage.setImageDrawable(getContext().getResources().getDrawable(backImgRes));
		} else {
			backImage.setImageResource(R.drawable.ui_framework_ic_back_black);
		}

		if (titleTextView != null) {
			titleTextView.setTextColor(getResources().getColor(R.color.standard_text_black));
		}

		if (moreTextView != null) {
			moreTextView.setTextColor(getResources().getColor(R.color.standard_text_black));
		}

		// The status bar is tinted white only when applyLightStatusBar returns something other
		// than -1.
		if (StatusBarHelper.applyLightStatusBar((Activity) getContext()) != -1) {
			new StatusBarTinter((Activity) getContext()).setStatusBarTintResource(R.color.white);
		}
	}

	/**
	 * 获取标题内容
	 * 
	 * @return 标题内容
	 */
	public String getTitleText() {
		// This returns the full stored title, not the shortened text on screen, and never returns
		// null.
		return StringUtils.nullToEmpty(titleText);
	}

	/**
	 * 获取背景
	 */
	public View getBg() {
		return titleBg;
	}

	/**
	 * 设置标题内容
	 * 
	 * @param newTitleText
	 *        新的标题内容
	 */
	public void setTitleText(String newTitleText) {
		// A null title is ignored and the previous text stays shown; an empty one clears it.
		if (newTitleText != null) {
			this.titleText = newTitleText;
			// With maxTitleLength 5, "ABCDEFG" is shown as "ABCDE...". A title of exactly 5
			// characters is shown whole.
			if (maxTitleLength != 0) {
				if (newTitleText.length() > maxTitleLength) {
					titleTextView.setText(newTitleText.substring(0, maxTitleLength) + "...");
				} else {
					titleTextView.setText(newTitleText);
				}
			} else {
				// The limit depends on state at call time: the second more image set, or the close
				// button visible. Set those first. With the close button visible, a 12-character
				// title shows 10 characters plus "..."; without it, the limit is 14 and the
				// 12-character title is shown whole.
				if (moreTwoImgRes != 0 || closeImage.getVisibility() == View.VISIBLE) {
					if (newTitleText.length() > 10) {
						titleTextView.setText(newTitleText.substring(0, 10) + "...");
					} else {
						titleTextView.setText(newTitleText);
					}
				} else {
					if (newTitleText.length() > 14) {
						titleTextView.setText(newTitleText.substring(0, 14) + "...");
					} else {
						titleTextView.setText(newTitleText);
					}
				}
			}
		}
	}

	/**
	 * 设置标题图片
	 * 
	 * @param newTitleImgRes
	 *        新的标题图片
	 */
	public void setTitleImg(int newTitleImgRes) {
		this.titleImgRes = newTitleImgRes;
		titleImage.setImageDrawable(getContext().getResources().getDrawable(titleImgRes));
	}

}
