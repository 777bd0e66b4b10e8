package com.aldatia.ppy.rxbus;

/**
 * Told by a screen opened from the mine tab when the user's data changed, so the tab reloads.
 */
public interface UpdateView {
    void onFinshed();
}
