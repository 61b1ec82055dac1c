/*
 * Shows a two-tab pager with SellOrderFragment under 我卖出的 and BuyOrderFragment under 我买到的.
 * initView fills the fragment list and the title array at matching indexes, then binds the
 * adapter. It links the TabLayout to the ViewPager and only then calls setupTabs, which needs the
 * tabs that this linking creates. setupTabs gives each tab a custom text view and switches its
 * background between a blue rounded shape when selected and an empty shape otherwise.
 */
package com.example.sanqing.activity

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.sanqing.R
import com.example.sanqing.adapter.TabPagerAdapter
import com.example.sanqing.base.BaseActivity
import com.example.sanqing.home.BuyOrderFragment
import com.example.sanqing.home.SellOrderFragment
import com.google.android.material.tabs.TabLayout

/**
 * 商城订单
 */
class MallOrderActivity : BaseActivity()  {


    private var pagerAdapter: TabPagerAdapter? = null
    private val fragments: MutableList<Fragment> = ArrayList()
    private val tabTitles = SparseArray<String>()




    private fun setupTabs() {
        // The loop runs over the title count, so titles must be filled before this call. A tab
        // missing at an index is skipped.
        val titleCount = tabTitles.size()
        for (i in 0 until titleCount) {
            val tab = findViewById<TabLayout>(R.id.tl_tab).getTabAt(i)
            if (tab != null) {
                tab.setCustomView(R.layout.tab_text)
                val customView = tab.customView
                customView!!.let { itView ->
                    val tvTitle = itView.findViewById<View>(R.id.tab_text) as TextView
                    tvTitle.text = tabTitles[i]
                    // Tab 0 is highlighted by hand because the listener below is added after the
                    // first tab is already selected, so it gets no callback for that tab.
                    if (i==0) {
                        tab.customView?.findViewById<TextView?>(R.id.tab_text)?.setBackgroundResource(R.drawable.shape_solid_blue_corner_35)
                    }
                }
            }
        }
        findViewById<TabLayout>(R.id.tl_tab).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView?>(R.id.tab_text)?.setBackgroundResource(R.drawable.shape_solid_null)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                //更换到选中状态，背景替换为有色
                tab.customView?.findViewById<TextView?>(R.id.tab_text)?.setBackgroundResource(R.drawable.shape_solid_blue_corner_35)
            }
        })
    }


    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "订单"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                attachedActivity?.finish()
            }

        })
        // The fragment order must match the title keys 0 and 1 set below.
        fragments.add(SellOrderFragment())
        fragments.add(BuyOrderFragment())
        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments)
        tabTitles.put(0, "我卖出的")
        tabTitles.put(1, "我买到的")
        pagerAdapter!!.setTitles(tabTitles)
        findViewById<ViewPager>(R.id.view_child).adapter = pagerAdapter
        findViewById<TabLayout>(R.id.tl_tab).setupWithViewPager(findViewById(R.id.view_child))
        //手动模拟修改tab布局样式
        setupTabs()




    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order
    }
}
