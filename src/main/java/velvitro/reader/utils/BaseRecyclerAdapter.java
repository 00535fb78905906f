package velvitro.reader.utils;

/**
 * Every subclass inherits the setSupportsChangeAnimations(false) call, which runs before the subclass constructor body.
 */
public class BaseRecyclerAdapter extends androidx.recyclerview.widget.DefaultItemAnimator {
	public BaseRecyclerAdapter() {
		setSupportsChangeAnimations(false);
	}
}
