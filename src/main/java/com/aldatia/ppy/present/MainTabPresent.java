package com.aldatia.ppy.present;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.aldatia.ppy.ui.fragment.main.MainTabFragment;

/**
 * Presenter of the home tab. The tab's pages load their own lists, so it has no requests.
 */
public class MainTabPresent extends XPresent<MainTabFragment> {
}
