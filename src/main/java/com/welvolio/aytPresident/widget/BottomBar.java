/*
 * Lays out a six-button bottom bar from the new_bottom_bar layout and moves the selection as the
 * user clicks. init tags each button with its position and stores the buttons in itemlist in the
 * same order, so a tag doubles as a list index. A click deselects the button recorded in
 * lastButton, selects the clicked one and, when the choice changed, reports its index to the
 * OnItemChangedListener. Five badge TextViews are shown or hidden by index through showIndicate
 * and hideIndicate, apart from selection.
 */
package com.welvolio.aytPresident.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.welvolio.aytPresident.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout implements View.OnClickListener {
	private static final int TAG_0 = 0;
	private static final int TAG_1 = 1;
	private static final int TAG_2 = 2;
	private static final int TAG_3 = 3;
	private static final int TAG_4 = 4;
	private static final int TAG_5 = 5;

	/**
	 * Index of the currently selected button; -1 means none yet, and both state methods skip -1.
	 */
	private int lastButton = -1;

	private Context context;
	private List<View> itemlist;

	private OnItemChangedListener onItemChangedListener;

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BottomBar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	private TextView tv_four;
	private TextView tv_five;
	private TextView tv_warming_six;

	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, so the root's XML layout params are not applied; the weight-1
		// params set next take their place before addView attaches the view.
		View settingView = inflater.inflate(R.layout.new_bottom_bar, null);
		LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		settingView.setLayoutParams(lp);

		tv_one = (TextView) settingView.findViewById(R.id.tv_warming_one);
		tv_two = (TextView) settingView.findViewById(R.id.tv_warming_two);
		tv_three = (TextView) settingView.findViewById(R.id.tv_warming_three);
		tv_four = (TextView) settingView.findViewById(R.id.tv_warming_four);
		tv_five = (TextView) settingView.findViewById(R.id.tv_warming_five);
		tv_warming_six = (TextView) settingView.findViewById(R.id.tv_warming_six);

		Button item_one = (Button) settingView.findViewById(R.id.btn_item_one);
		Button item_two = (Button) settingView.findViewById(R.id.btn_item_two);
		Button item_three = (Button) settingView
				.findViewById(R.id.btn_item_three);
		Button item_four = (Button) settingView.findViewById(R.id.btn_item_four);
		Button item_five = (Button) settingView.findViewById(R.id.btn_item_five);
		Button item_six = (Button) settingView.findViewById(R.id.btn_item_six);

		item_one.setOnClickListener(this);
		item_two.setOnClickListener(this);
		item_three.setOnClickListener(this);
		item_four.setOnClickListener(this);
		item_five.setOnClickListener(this);
		item_six.setOnClickListener(this);

		// Each tag equals the button's position in itemlist, which onClick and the state methods
		// rely on; keep both orders in step when adding or moving a button.
		item_one.setTag(TAG_0);
		item_two.setTag(TAG_1);
		item_three.setTag(TAG_2);
		item_four.setTag(TAG_3);
		item_five.setTag(TAG_4);
		item_six.setTag(TAG_5);

		itemlist = new ArrayList<View>();
		itemlist.add(item_one);
		itemlist.add(item_two);
		itemlist.add(item_three);
		itemlist.add(item_four);
		itemlist.add(item_five);
		itemlist.add(item_six);
		addView(settingView);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		// Tags were boxed as Integer in init, so the cast unboxes them. Every case runs the same
		// two steps, and a tag outside 0 to 5 matches no case, so that click is ignored.
		int checked = (Integer) view.getTag();
		switch (checked) {
		case TAG_0:
			setNormalState(lastButton);
			setSelectedState(checked);
			break;
		case TAG_1:
			setNormalState(lastButton);
			setSelectedState(checked);
			break;
		case TAG_2:
			setNormalState(lastButton);
			setSelectedState(checked);
			break;
		case TAG_3:
			setNormalState(lastButton);
			setSelectedState(checked);
			break;
		case TAG_4:
			setNormalState(lastButton);
			setSelectedState(checked);
			break;
		case TAG_5:
			setNormalState(lastButton);
			setSelectedState(checked);
			break;
		}
	}

	private void setNormalState(int value) {
		if (value != -1) {
			if (value > itemlist.size()) {
				throw new RuntimeException("默认栏项的值不能大于字符串数组的长度");
			}
			itemlist.get(value).setSelected(false);
		}
	}

	/**
	 * Does nothing, not even the highlight, while no listener is set, so call
	 * setOnItemChangedListener before preselecting. Called directly, it does not clear the
	 * previous button; only onClick does that. Example: with lastButton 2, clicking button 2
	 * deselects and reselects it, and since value equals lastButton no callback fires.
	 */
	public void setSelectedState(int value) {
		if (value != -1 && onItemChangedListener != null) {
			if (value > itemlist.size()) {
				throw new RuntimeException("默认栏项的值不能大于字符串数组的长度");
			}
			itemlist.get(value).setSelected(true);
			if (lastButton != value) {
				onItemChangedListener.onItemChanged(value);
				lastButton = value;
			}
		}
	}

	public void setOnItemChangedListener(
			final OnItemChangedListener onItemChangedListener) {
		this.onItemChangedListener = onItemChangedListener;
	}

	public interface OnItemChangedListener {
		void onItemChanged(int position);
	}

	/**
	 * Indexes 0 to 4 show the one matching badge; 5 shows the second, third and fifth together;
	 * any other index does nothing.
	 */
	public void showIndicate(int index) {
		switch (index) {
		case 0:
			tv_one.setVisibility(View.VISIBLE);
			break;
		case 1:
			tv_two.setVisibility(View.VISIBLE);
			break;
		case 2:
			tv_three.setVisibility(View.VISIBLE);
			break;
		case 3:
			tv_four.setVisibility(View.VISIBLE);
			break;
		case 4:
			tv_five.setVisibility(View.VISIBLE);
			break;
		case 5:
			tv_two.setVisibility(View.VISIBLE);
			tv_three.setVisibility(View.VISIBLE);
			tv_five.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike showIndicate, every index outside 0 to 4, including 5 and -1, hides all five badges
	 * at once.
	 */
	public void hideIndicate(int index) {
		if (index == 0) {
			tv_one.setVisibility(View.GONE);
		} else if (index == 1) {
			tv_two.setVisibility(View.GONE);
		} else if (index == 2) {
			tv_three.setVisibility(View.GONE);
		} else if (index == 3) {
			tv_four.setVisibility(View.GONE);
		} else if (index == 4) {
			tv_five.setVisibility(View.GONE);
		} else {
			tv_one.setVisibility(View.GONE);
			tv_two.setVisibility(View.GONE);
			tv_three.setVisibility(View.GONE);
			tv_four.setVisibility(View.GONE);
			tv_five.setVisibility(View.GONE);
		}
	}

}
