// Stand-in for android-spinnerwheel's OnWheelClickedListener (antistatic.spinnerwheel), which is
// not served: told when a shown item of a wheel is tapped.
package antistatic.spinnerwheel;

public interface OnWheelClickedListener {
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
