/*
 * Inflates the export-success layout and puts the rate-us popup into its container, which
 * hideAppShopPop hides.
 */
package com.callevex.vedioc.vc.ui.mediaexport.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.callevex.vedioc.main.R

/**
 * Shown after an export: it holds the rate-us popup (AppraiseFragment) until the popup is closed.
 */
class ExportSuccessFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_export_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            // After a recreation the child fragment manager restores the popup, so it is added
            // only on first creation.
            childFragmentManager.beginTransaction().replace(R.id.fl_app_shop_pop, AppraiseFragment.newInstance()).commit()
        }
    }

    fun hideAppShopPop() {
        // Does nothing once the view is gone.
        view?.findViewById<View>(R.id.fl_app_shop_pop)?.visibility = View.GONE
    }
}
