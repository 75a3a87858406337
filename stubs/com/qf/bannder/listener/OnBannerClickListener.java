// Stand-in for the qf banner library's OnBannerClickListener: told which page of a Banner was tapped, written from this project's callers.
package com.qf.bannder.listener;

public interface OnBannerClickListener {
    /** position is the 0-based index into the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
