/*
 * Shows two fragment pages in a view pager driven by a tab layout, colored for a dark or light
 * theme read from the shared preferences. The base activity inflates the binding and then calls
 * setupViews, which themes the toolbar, builds the tabs and starts listening for notifications, in
 * that order. Tab callbacks keep the selected tab's label bold and theme-colored and return the
 * previous one to normal weight. The screen closes on the up button or on a notification with
 * either selection tag.
 */
package com.zalvivio.bookreader.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.zalvivio.bookreader.R
import com.zalvivio.bookreader.app.BookApplication
import com.zalvivio.bookreader.baseview.BaseActivity
import com.zalvivio.bookreader.databinding.ActivityListOfContentBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.disposables.CompositeDisposable
import unnamed.ContentFragment
import unnamed.FragmentListAdapter
import unnamed.HighlightFragment
import unnamed.subscribeNotifications

internal class ListOfContentActivity : BaseActivity<ActivityListOfContentBinding>(), TabLayout.OnTabSelectedListener {

    /**
     * Passed to the notification subscription in observeSettings and disposed in onDestroy.
     */
    private val subscriptions = CompositeDisposable()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ListOfContentActivity::class.java))
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivityListOfContentBinding
        get() = ActivityListOfContentBinding::inflate

    /**
     * Zero makes the base activity skip its status-bar resource branch and look at the toolbar set
     * by setupToolbar instead; applyTheme also sets the status bar color directly.
     */
    override fun getStatusBarColorRes() = 0

    override fun setupViews(bundle: Bundle?) {
        applyTheme()
        setupTabs()
        observeSettings()
    }

    private fun applyTheme() {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        // An unset preference reads as an empty string, so unless the stored value equals the dark
        // theme name the light colors are used.
        val theme = sharedPref.getString(BookApplication.PREF_THEME_MODE, "")

        if (theme == getString(R.string.Theme_Dark)) {
            setupToolbar(binding.toolbarLayout.toolbar.id, true, getString(R.string.list_of_page), R.color.primary_material_dark, android.R.color.white, 0f)
            binding.viewPager.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_material_dark))
            binding.tabListOfContent.setBackgroundColor(ContextCompat.getColor(this, R.color.primary_material_dark))
            binding.tabListOfContent.setTabTextColors(ContextCompat.getColorStateList(this, android.R.color.white))
            window.statusBarColor = ContextCompat.getColor(this, R.color.primary_dark_material_dark)
        } else {
            setupToolbar(binding.toolbarLayout.toolbar.id, true, getString(R.string.list_of_page), R.color.mocoBookReaderColorPrimaryDark, R.color.colorTextHome, 0f)
            binding.viewPager.setBackgroundColor(Color.WHITE)
            binding.tabListOfContent.setBackgroundColor(ContextCompat.getColor(this, R.color.mocoBookReaderColorPrimaryDark))
            binding.tabListOfContent.setTabTextColors(ContextCompat.getColorStateList(this, R.color.colorTextHome))
            window.statusBarColor = ContextCompat.getColor(this, R.color.mocoBookReaderColorPrimaryDark)
        }
    }

    private fun setupTabs() {
        // Page order must match tabTitles below: position 0 is the ContentFragment page and 1 the
        // HighlightFragment page.
        val fragments = ArrayList<Fragment>().apply {
            add(ContentFragment())
            add(HighlightFragment())
        }
        val tabTitles = arrayOf(getString(R.string.list_of_content), getString(R.string.highlight_content))

        binding.viewPager.adapter = FragmentListAdapter(this, fragments)
        binding.tabListOfContent.addOnTabSelectedListener(this)
        // Each tab is labelled by its position, so adding a fragment without adding a title would
        // index past the end of tabTitles.
        TabLayoutMediator(binding.tabListOfContent, binding.viewPager) { tab, position -> tab.text = tabTitles[position] }.attach()

        // Styles the tab for the pager's current page as soon as the tabs exist.
        updateTabTextStyle(binding.tabListOfContent)
    }

    private fun observeSettings() {
        subscribeNotifications(subscriptions) {
            // Any other tag is ignored.
            when (it.tag) {
                "highlight_on_select", "toc_on_select" -> finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.dispose()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The pager is moved first because updateTabTextStyle reads currentItem to choose which
        // tab to style.
        binding.viewPager.currentItem = tab.position
        updateTabTextStyle(binding.tabListOfContent)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab == null) return
        // Reaches the label through the tab layout's own views: child 0 is the tab strip, each tab
        // there is a LinearLayout, and its child 1 is the text view; updateTabTextStyle assumes
        // the same layout.
        val vgTab = (binding.tabListOfContent.getChildAt(0) as ViewGroup).getChildAt(tab.position) as LinearLayout
        val tabTextView = vgTab.getChildAt(1) as TextView
        tabTextView.typeface = Typeface.create(tabTextView.typeface, Typeface.NORMAL)
    }

    /**
     * Colors the current page's tab label white for the dark theme or the home text color
     * otherwise, makes it bold, and selects it so the tab layout agrees with the pager.
     */
    private fun updateTabTextStyle(tabLayout: TabLayout) {
        val pref = PreferenceManager.getDefaultSharedPreferences(this).getString(BookApplication.PREF_THEME_MODE, "")
        val tab = tabLayout.getTabAt(binding.viewPager.currentItem)
        if (tab != null) {
            val vg = tabLayout.getChildAt(0) as ViewGroup
            val vgTab = vg.getChildAt(tab.position) as LinearLayout
            val tabTextView = vgTab.getChildAt(1) as TextView
            tabTextView.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (pref == getString(R.string.Theme_Dark)) android.R.color.white else R.color.colorTextHome
                )
            )
            tabTextView.setTypeface(tabTextView.typeface, Typeface.BOLD)
            tab.select()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button closes the screen, and the item is still passed to the superclass.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
