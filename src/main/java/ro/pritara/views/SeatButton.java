package ro.pritara.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import ro.pritara.R;
import ro.pritara.models.Seat;

/**
 * One seat of the room. A tap toggles its selection when the listener allows it; a disabled seat
 * (unavailable or not a valid place) takes no taps.
 */
public class SeatButton extends Button {

	public interface SelectListener {
		boolean onBeforeSelected(SeatButton view);

		void onSelected(SeatButton view);
	}

	private final Seat seat;
	private SelectListener selectListener;

	public SeatButton(Context context, Seat seat) {
		super(context);
		this.seat = seat;
		setText(seat.getCode());
		setGravity(Gravity.CENTER);
		setPadding(0, 0, 0, 0);
		setBackgroundResource(seat.getIsForChild() == 0 ? R.drawable.seat : R.drawable.seat_child);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectListener != null && !selectListener.onBeforeSelected(SeatButton.this))
					return;
				setSelected(!isSelected());
				if (selectListener != null)
					selectListener.onSelected(SeatButton.this);
			}
		});
	}

	public Seat getSeat() {
		return seat;
	}

	public void setDisabled(boolean disabled) {
		setEnabled(!disabled);
	}

	public void setSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}
}
