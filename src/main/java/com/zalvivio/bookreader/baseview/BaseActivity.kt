/*
 * Provides a base screen that inflates a view binding supplied by the subclass, hands setup to the
 * subclass and then picks the status bar look. onCreate runs inflation, edge-to-edge handling on
 * newer releases, setupViews and finally the status-bar step, which depends on what setupViews
 * left behind: the value of getStatusBarColorRes or the toolbar stored by setupToolbar. The
 * binding exists only between onCreate and onDestroy.
 */
package com.zalvivio.bookreader.baseview

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.WindowInsetsController
import androidx.activity.enableEdgeToEdge
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewbinding.ViewBinding
import com.zalvivio.bookreader.R
import unnamed.requestGarbageCollection

abstract class BaseActivity<viewBinding : ViewBinding>: AppCompatActivity() {

  private var bindingOrNull: viewBinding? = null

  /**
   * Throws if read before onCreate inflates the binding or after onDestroy clears it.
   */
  protected val binding: viewBinding
    get() = bindingOrNull!!

  protected abstract val bindingInflater: (LayoutInflater) -> viewBinding

  private var toolbar: Toolbar? = null
  private var subtitle: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    bindingOrNull = bindingInflater.invoke(layoutInflater)
    setContentView(requireNotNull(bindingOrNull).root)

    // On these releases content is drawn edge to edge, and fitsSystemWindows on the decor and root
    // views pads it away from the system bars.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
      enableEdgeToEdge()
      window.decorView.fitsSystemWindows = true
      binding.root.fitsSystemWindows = true
    }

    setupViews(savedInstanceState)

    // A non-zero resource always turns on drawing of the bar background, but the bar color and
    // dark status icons are applied only when the resource is the platform white.
    if (getStatusBarColorRes() != 0) {
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      if (getStatusBarColorRes() == android.R.color.white) {
        window.statusBarColor = ContextCompat.getColor(this, getStatusBarColorRes())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          window.decorView.windowInsetsController?.setSystemBarsAppearance(
              WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
              WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
          )
        } else {
          @Suppress("DEPRECATION")
          window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
      }
    } else if (null != toolbar) {
      // Reached when the subclass returned 0 and called setupToolbar during setupViews; the cast
      // holds because setBackgroundColor gives the toolbar a ColorDrawable background. The status
      // bar only changes for a white toolbar, becoming white with dark icons.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      val color = (toolbar?.background as ColorDrawable).color
      if (color == Color.WHITE) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          window.decorView.windowInsetsController?.setSystemBarsAppearance(
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
          )
        } else {
          @Suppress("DEPRECATION")
          window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.statusBarColor = color
      }
    }
  }

  protected abstract fun setupViews(savedInstanceState: Bundle?)

  protected abstract fun getStatusBarColorRes(): Int

  override fun onDestroy() {
    super.onDestroy()
    // Once the binding is dropped its views can be collected, and any later read of binding
    // throws.
    bindingOrNull = null
    requestGarbageCollection()
  }

  protected fun setupToolbar(
    toolbarId: Int,
    backButtonEnabled: Boolean,
    title: String,
    @ColorRes backgroundColor: Int,
    @ColorRes textColor: Int,
    elevation: Float
  ) {
    // If no view has this id, the stored toolbar becomes null and nothing is configured, so
    // onCreate skips the toolbar branch.
    toolbar = findViewById<Toolbar>(toolbarId)?.also {
      it.setNavigationOnClickListener { onBackPressed() }
      it.title = title

      if (subtitle != null) it.subtitle = subtitle
      it.elevation = elevation
      it.setTitleTextColor(ResourcesCompat.getColor(it.resources, textColor, null))
      it.setBackgroundColor(ContextCompat.getColor(applicationContext, backgroundColor))
      setSupportActionBar(it)
      supportActionBar?.setDisplayHomeAsUpEnabled(backButtonEnabled)

      // Tint the overflow icon of this toolbar.
      val actionOverflowButtonDrawable = it.overflowIcon
      if (actionOverflowButtonDrawable != null) {
        // Wrapping and mutating gives this toolbar its own copy of the icon, so the tint does not
        // reach other users of the same drawable.
        val wrapDrawable = DrawableCompat.wrap(actionOverflowButtonDrawable)
        DrawableCompat.setTint(
          wrapDrawable.mutate(),
          ContextCompat.getColor(this, R.color.iconColorHome)
        )
        it.overflowIcon = wrapDrawable
      }

      val upArrow = ContextCompat.getDrawable(this, R.drawable.ic_moco_back_default)
      // The back arrow is tinted with the title text color so both match.
      upArrow?.setColorFilter(
        ContextCompat.getColor(
          this, textColor
        ), PorterDuff.Mode.SRC_ATOP
      )

      supportActionBar?.setHomeAsUpIndicator(upArrow)
    }
  }
}
