/*
 * Stand-in for the page-curl renderer, which the page viewer keeps hidden: a plain View that
 * keeps its page provider, size observer and current page, and draws nothing.
 */
package com.code.ecatalog.curl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CurlView extends View {

    private PageProvider pageProvider;
    private SizeChangedObserver sizeChangedObserver;
    private int currentIndex;

    public CurlView(Context context) {
        super(context);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageProvider(PageProvider pageProvider) {
        this.pageProvider = pageProvider;
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        this.sizeChangedObserver = observer;
    }

    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public interface PageProvider {

        int getPageCount();

        /**
         * index is the page whose texture is wanted, real_index the page the reader is on.
         */
        void updatePage(CurlPage page, int width, int height, int index, int real_index);
    }

    public interface SizeChangedObserver {

        void onSizeChanged(int width, int height);
    }
}
