package velvitro.reader.resources;

import es.velvitro.nswales.R;

/**
 * The attribute arrays of the app's custom views, declared in res/values/attrs.xml. Each view
 * reads its attributes by index, in the order the declaration gives them.
 */
public final class Styleables {
    public static final int[] ItemRowWithIcon = R.styleable.ItemRowWithIcon;
    public static final int[] RipplePulseLayout = R.styleable.RipplePulseLayout;
    public static final int[] NotTouchableLoadingView = R.styleable.NotTouchableLoadingView;
    public static final int[] CircleUserPhoto = R.styleable.CircleUserPhoto;
    public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;
    public static final int[] ButtonView = R.styleable.ButtonView;
    public static final int[] SpinnerWithTitle = R.styleable.SpinnerWithTitle;
    public static final int[] SearchTypeItemView = R.styleable.SearchTypeItemView;
    public static final int[] DayOfWeekWidget = R.styleable.DayOfWeekWidget;
    public static final int[] PhysicalFrameView = R.styleable.PhysicalFrameView;
    public static final int[] TextViewWithTitle = R.styleable.TextViewWithTitle;
    public static final int[] TextViewWithValue = R.styleable.TextViewWithValue;
    public static final int[] ThumbnailImageView = R.styleable.ThumbnailImageView;
    public static final int[] PlayerController = R.styleable.PlayerController;
    public static final int[] PlayerContentController = R.styleable.PlayerContentController;

    private Styleables() {
    }
}
