/*
 * Pages a fixed list of fragments in a ViewPager by attaching and detaching them through one
 * FragmentTransaction, opened lazily and committed in finishUpdate. instantiateItem reuses a
 * fragment found by its tag or asks getItem for a new one. destroyItem only detaches, so fragments
 * stay in the manager. setPrimaryItem tracks the visible page and flips menu and user-visible
 * hints.
 */
package com.example.sanqing.adapter

import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter

/**
 * FragmentPagerAdapter
 */
abstract class FragmentListPagerAdapter(
        private val fragmentManager: FragmentManager,
        private val fragments: List<Fragment>
) : PagerAdapter() {

    companion object FragmentTags {

        /**
         * The tag is unique per container id and item id. For example, container 7 at position 2
         * gives android:switcher:7:2.
         */
        private fun makeName(viewId: Int, id: Long): String {
            return "android:switcher:$viewId:$id"
        }
    }

    /**
     * Shared by instantiateItem and destroyItem, so every change in one pager update goes into a
     * single commit. It is null between updates.
     */
    private var transaction: FragmentTransaction? = null

    private var primaryFragment: Fragment? = null

    abstract fun getItem(position: Int): Fragment?

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return (obj as Fragment).view == view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The view removed is looked up by position in the list, while the fragment detached is
        // obj. Both must refer to the same page.
        container.removeView(fragments[position].view)
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction()
        }
        transaction!!.detach(obj as Fragment)
    }

    override fun finishUpdate(container: ViewGroup) {
        if (transaction != null) {
            // commitAllowingStateLoss lets the commit go through even after state was saved.
            // Nulling the field starts the next update fresh, and executePendingTransactions runs
            // the commit at once instead of later.
            transaction!!.commitAllowingStateLoss()
            transaction = null
            fragmentManager.executePendingTransactions()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction()
        }

        // 这里是关键 获取Fragment在Adapter也就是FragmentPagerAdapter中的Id标记。
        val itemId = getItemId(position)

        // 使用特定的规则创建Fragment的标签名称来区别ViewPager中的Fragment通过findFragmentByTag
        // 进行查找。
        val name: String = FragmentTags.makeName(container.id, itemId)
        var fragment = fragmentManager.findFragmentByTag(name)

        if (fragment != null) {
            // 进行附加操作将标签名称为name的fragment添加到transaction队列的末尾。
            transaction!!.attach(fragment)
        } else {
            // 这个比较好理解就是最开始的fragment为空，然后创建一个。
            fragment = getItem(position)

            if (fragment != null) {
                // getItem must not return null, since the final cast to Any throws on null.
                transaction!!.add(container.id, fragment, FragmentTags.makeName(container.id, itemId))
            }
        }

        // Pages created off screen start without menu and user-visible hints, and only
        // setPrimaryItem turns them on.
        if (fragment !== primaryFragment) {
            // setMenuVisibility false then userVisibleHint false
            fragment?.setMenuVisibility(false)
            fragment?.setUserVisibleHint(false)
        }

        return fragment as Any
    }

    override fun restoreState(parcelable: Parcelable?, loader: ClassLoader?) {}

    /**
     * Returning null means no pager state is saved, so restoreState has nothing to read.
     */
    override fun saveState(): Parcelable? {
        return null
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {

        val fragment: Fragment = obj as Fragment

        // This is an identity check, so repeated calls for the already primary page do nothing.
        if (fragment !== primaryFragment) {

            if (primaryFragment != null) {
                // setMenuVisibility false then userVisibleHint false
                primaryFragment?.setMenuVisibility(false)
                primaryFragment?.setUserVisibleHint(false)
            }

            fragment.setMenuVisibility(true)
            fragment.setUserVisibleHint(true)
            primaryFragment = fragment
        }
    }

    fun getItemId(position: Int): Long {
        // Ids equal positions, so tags map to the same fragments only while the list order stays
        // fixed.
        return position.toLong()
    }
}
