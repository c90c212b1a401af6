package i.a.a.a.t.datepicker.wheel;

public interface WheelAdapter {
    String getItem(int index);

    int getItemsCount();
}
