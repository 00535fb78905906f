package velvitro.reader.more.view;

public interface MoreView {

    void showNotificationCount(int count);
}
