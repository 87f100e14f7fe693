package com.fenvetro.iringtone.sms.lite.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvetro.iringtone.sms.lite.R;
import com.fenvetro.iringtone.sms.lite.util.Logger;
import com.fenvetro.iringtone.sms.lite.model.DataModel;
import com.fenvetro.iringtone.sms.lite.model.RingtoneItem;
import com.fenvetro.iringtone.sms.lite.model.DownloadInfo;

import java.util.ArrayList;

/**
 * This class is designed to fill data to list item view include :
 * <ol>
 * <li>Icon of item</li>
 * <li>Name of item</li>
 * <li>Download status</li>
 * <li>Duration</li>
 * <li>Layout setting after user touch</li>
 * <ol>
 * 
 * Also this class handle button pressed event within setting layout, include :
 * <ul>
 * <li>Play / Pause button</li>
 * 
 * <li>Call</li>
 * 
 * <li>Message</li>
 * 
 * <li>Contact</li>
 * 
 * <li>Set Alarm</li>
 * 
 * <li>Share button</li>
 * 
 * </ul>
 */

public final class ListItemAdapter extends ArrayAdapter implements View.OnClickListener {
	/**
	 * Duration in milliseconds, shown when a file's duration cannot be read.
	 */
	private int							defaultDuration;
	private Animation					slideRightIn;
	private Animation					slideRightOut;
	private Animation					slideLeftOut;
	private final LayoutInflater		inflater;
	
	private int							displayMode;
	private ArrayList					items					= null;
	private Context						context;
	private boolean						animationPlayed;
	private ImageView					playIcon;
	private View.OnClickListener		clickListener;
	private DataModel					dataModel				= null;
	/**
	 * -1 means no row is selected.
	 */
	private int							selectedPosition		= -1;
	private boolean						playing					= true;

	/**
	 * Package-private so SlideOutListener can switch their visibility. They hold the two layers of
	 * the selected row only.
	 */
	RelativeLayout						settingLayout;
	RelativeLayout						infoLayout;

	/**
	 * Only the six setting-layer controls are passed on to clickListener. Any other id is just
	 * logged.
	 */
	@Override
	public final void onClick(View v) {
		/*
		 * use event bubble to handle click event. Pass to associate activity to
		 * handle.
		 */
		switch (v.getId()) {
			case R.id.playControl:
			case R.id.callLayout:
			case R.id.messageLayout:
			case R.id.alarmLayout:
			case R.id.shareLayout:
			case R.id.contactLayout:
				if (clickListener != null) {
					clickListener.onClick(v);
				}
				break;

			default:
				Logger.warn("You not handle this case");
				break;
		}
	}

	/**
	 * Selecting the same position again marks the slide as already played, so the next getView
	 * shows the setting layer without animating. A new position resets the flag.
	 */
	public final void setSelectedPosition(int position) {

		// check if this item was clicked before. Indicate that I have played
		// animation before
		if (selectedPosition == position) {
			animationPlayed = true;
		} else {
			animationPlayed = false;
		}
		selectedPosition = position;
	}

	public final void setClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	public final void setItems(ArrayList values) {
		this.items = values;
	}

	/**
	 * Count and items come from the list given last, the one getView reads. A null list, from a
	 * reload with no storage folder, shows no rows.
	 */
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The animations are loaded once and shared by all rows. slideRightIn has no listener.
	 */
	public ListItemAdapter(Context context, ArrayList values) {
		super(context, R.layout.item_list, values);
		this.context = context;
		this.items = values;
		displayMode = 0;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		slideRightIn = AnimationUtils.loadAnimation(this.context,
				R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this.context,
				R.anim.slide_right_out);
		slideRightOut.setAnimationListener(new NoOpAnimationListener(this));

		slideLeftOut = AnimationUtils.loadAnimation(this.context,
				R.anim.slide_left_out);
		slideLeftOut
				.setAnimationListener(new SlideOutListener(this));
	}

	/**
	 * The icon shows the opposite action: paused_ic while playing, played_ic otherwise. playIcon
	 * is null while no view of the selected row is bound.
	 */
	public final void setPlaying(boolean playing) {
		this.playing = playing;
		if (this.playing) {
			if (playIcon != null) {
				playIcon.setImageResource(R.drawable.paused_ic);
			}
		} else {
			if (playIcon != null) {
				playIcon.setImageResource(R.drawable.played_ic);
			}
		}

	}

	public final boolean isPlaying() {
		return this.playing;
	}

	private static int getIconResource(int position) {

		int iconResourceId = R.drawable.xmas_ic1;

		// Cycles through 15 icons by position. For example, position 17 gives 17 % 15 = 2, so
		// xmas_ic3.
		switch (position % 15) {
			case 0: {
				iconResourceId = R.drawable.xmas_ic1;
				break;
			}
			case 1: {
				iconResourceId = R.drawable.xmas_ic2;
				break;
			}
			case 2: {
				iconResourceId = R.drawable.xmas_ic3;
				break;
			}
			case 3: {
				iconResourceId = R.drawable.xmas_ic4;
				break;
			}
			case 4: {
				iconResourceId = R.drawable.xmas_ic5;
				break;
			}
			case 5: {
				iconResourceId = R.drawable.xmas_ic6;
				break;
			}
			case 6: {
				iconResourceId = R.drawable.xmas_ic7;
				break;
			}
			case 7: {
				iconResourceId = R.drawable.xmas_ic8;
				break;
			}
			case 8: {
				iconResourceId = R.drawable.xmas_ic9;
				break;
			}
			case 9: {
				iconResourceId = R.drawable.xmas_ic10;
				break;
			}
			case 10: {
				iconResourceId = R.drawable.xmas_ic11;
				break;
			}
			case 11: {
				iconResourceId = R.drawable.xmas_ic12;
				break;
			}
			case 12: {
				iconResourceId = R.drawable.xmas_ic13;
				break;
			}
			case 13: {
				iconResourceId = R.drawable.xmas_ic14;
				break;
			}
			case 14: {
				iconResourceId = R.drawable.xmas_ic15;
				break;
			}
			case 15: {
				iconResourceId = R.drawable.xmas_ic16;
				break;
			}
			default: {
				iconResourceId = R.drawable.xmas_ic8;
				break;
			}
		}

		return iconResourceId;
	}

	public final void setDefaultDuration(int defaultDuration) {
		this.defaultDuration = defaultDuration;
	}

	/**
	 * Fills a row of the list. Information includes:
	 * 
	 * <ol>
	 * <li>Icon of item</li>
	 * <li>Duration of file</li>
	 * <li>Title</li>
	 * <li>Download status</li>
	 * <li>Play status. *Note :All item have unpainted icon play except selected record</li>
	 * </ol>
	 * 
	 * Only display mode 0 is handled.
	 */

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		Logger.io("ListItemAdapter.getView() IN");

		View rowView = convertView;
		// Rows are recycled. Both branches below must set the visibility of both layers, or a
		// reused row would keep another row's setting layer.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.item_list, null);
		}
		// data from 2 layer of list

		RelativeLayout infoLayout = (RelativeLayout) rowView.findViewById(R.id.infoLayout);
		RelativeLayout settingLayout = (RelativeLayout) rowView
				.findViewById(R.id.settingLayout);

		// check if item is selected will action for active layer
		if (position == selectedPosition) {
			playIcon = (ImageView) rowView.findViewById(R.id.playIcon);
			if (playing) {
				playIcon.setImageResource(R.drawable.paused_ic);
			} else {
				playIcon.setImageResource(R.drawable.played_ic);
			}

			// Keep this row's layers so SlideOutListener can act on them.
			this.infoLayout = infoLayout;
			this.settingLayout = settingLayout;

			// Animate only on the first bind after a selection. Later redraws set the end state
			// directly.
			if (!animationPlayed) {
				// start animation for setting layout
				this.infoLayout.startAnimation(slideLeftOut);
				this.settingLayout.startAnimation(slideRightIn);
				animationPlayed = true;
			} else {
				settingLayout.setVisibility(View.VISIBLE);
				infoLayout.setVisibility(View.INVISIBLE);
			}

			// initial for click listener
			RelativeLayout controller = (RelativeLayout) rowView
					.findViewById(R.id.playControl);
			LinearLayout callLayout = (LinearLayout) rowView
					.findViewById(R.id.callLayout);
			LinearLayout messageLayout = (LinearLayout) rowView
					.findViewById(R.id.messageLayout);
			LinearLayout contactLayout = (LinearLayout) rowView
					.findViewById(R.id.contactLayout);
			LinearLayout alarmLayout = (LinearLayout) rowView
					.findViewById(R.id.alarmLayout);
			LinearLayout shareLayout = (LinearLayout) rowView
					.findViewById(R.id.shareLayout);

			// Only the selected row gets click listeners, all routed through onClick.
			if (controller != null) {
				controller.setOnClickListener(this);
			}
			if (callLayout != null) {
				callLayout.setOnClickListener(this);
			}

			if (messageLayout != null) {
				messageLayout.setOnClickListener(this);
			}

			if (alarmLayout != null) {
				alarmLayout.setOnClickListener(this);
			}

			if (shareLayout != null) {
				shareLayout.setOnClickListener(this);
			}

			if (contactLayout != null) {
				contactLayout.setOnClickListener(this);
			}

		} else {
			// A recycled view of the selected row no longer belongs to it.
			if (playIcon == rowView.findViewById(R.id.playIcon)) {
				playIcon = null;
				this.infoLayout = null;
				this.settingLayout = null;
			}
			((ImageView) rowView.findViewById(R.id.playIcon)).setImageResource(R.drawable.played_ic);
			settingLayout.setVisibility(View.INVISIBLE);
			infoLayout.setVisibility(View.VISIBLE);
		}

		// initial application UI
		ImageView img = (ImageView) rowView.findViewById(R.id.imgItem);
		TextView txtName = (TextView) rowView.findViewById(R.id.txtItemName);
		TextView txtDate = (TextView) rowView.findViewById(R.id.txtTimeMod);
		TextView txtDuration = (TextView) rowView
				.findViewById(R.id.txtItemDuration);

		if (img == null || txtName == null || txtDuration == null) {
			Logger.error("can NOT init component of item list");
			return null;
		}

		// get value at particularPosition
		RingtoneItem item = (RingtoneItem) items.get(position);

		// Get iring name
		txtName.setText(item.getName().replace(".3gp", ""));

		// build item status
		DownloadInfo source = item.getSource();
		// A null source or an unlisted status code shows "downloaded". The codes are: -1 failed, 3
		// downloading, 0 click to download, 5 success.
		int status = R.string.str_downloaded;
		if (source != null) {
			switch (source.getStoreType()) {
				case -1: {
					status = R.string.str_downloaded_failed;
					break;
				}
				case 3: {
					status = R.string.str_downloading;
					break;
				}
				case 0: {
					status = R.string.str_click_to_download;
					break;
				}
				case 5: {
					status = R.string.str_downloaded_success;
					break;
				}
				default:
					break;
			}
		}
		txtDate.setText(status);
		dataModel = DataModel.getInstance(context);

		MediaPlayer mp = new MediaPlayer();
		String link = DataModel.getStorageFolder() + "/" + item.getName();

		// Reading duration of record
		long duration = item.getDuration();
		// The item caches the duration in ms, and 0 means it has not been measured yet. On failure
		// defaultDuration is shown but not stored, so the next bind tries again.
		if (duration == 0) {
			try {
				mp.setDataSource(link);
				mp.prepare();
				duration = mp.getDuration();
				item.setDuration(duration);
			} catch (Exception e) {
				Logger.error("can NOT read this file" + item.getName());
				duration = defaultDuration;
			}
		}
		// Released on every path, including when the cached value was used.
		mp.release();

		// 3725000 ms is 3725 s, shown as 01:02:05 (hours, minutes, seconds).
		int durationSeconds = (int) ((duration / 1000) % 60);
		int durationHours = (int) (duration / 1000 / 3600);
		int durationMin = (int) (duration / 1000 % 3600 / 60);

		txtDuration.setText(String.format("%02d:%02d:%02d", durationHours,
				durationMin, durationSeconds));

		// set status for item
		switch (displayMode) {
			// The constructor sets displayMode to 0 and nothing changes it. Status 0, -1 and 3 get
			// their own icons. A null source or any other status gets the cyclic icon.
			case 0: {
				if (source == null) {
					img.setBackgroundResource(getIconResource(position));
				} else {
					switch (source.getStoreType()) {
						case 0: {
							img.setBackgroundResource(R.drawable.new_ic);
							break;
						}
						case -1: {
							img.setBackgroundResource(R.drawable.download_failed_ic);
							break;
						}
						case 3: {
							img.setBackgroundResource(R.drawable.downloading_ic);
							break;
						}
						default: {
							img.setBackgroundResource(getIconResource(position));
							break;
						}
					}
				}
				break;
			}

			default: {
				Logger.warn("don't run here");
				break;
			}
		}

		Logger.io("ListItemAdapter.getView() OUT");
		return rowView;
	}
}
