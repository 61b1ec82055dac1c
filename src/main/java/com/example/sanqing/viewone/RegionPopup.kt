/*
 * Shows a bottom popup with three linked wheels for choosing a province, city and area from one
 * flat region list, and reports the choice through RegionListener. The constructor sorts the list
 * by grade into provinces, cities keyed by province name and areas keyed by province name joined
 * to city name. Turning a wheel calls onChanged, which rebuilds the wheels below it through
 * updateCities and updateAreas. The selected* fields hold the current choice that the finish
 * button sends.
 */
package com.example.sanqing.viewone

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.example.sanqing.R
import com.example.sanqing.model.Province
import com.example.sanqing.viewone.wheelview.OnWheelChangedListener
import com.example.sanqing.viewone.wheelview.WheelView
import com.example.sanqing.viewone.wheelview.adapter.ArrayWheelAdapter

class RegionPopup(private val activity: Activity, listener: RegionListener, lcs: ArrayList<Province>) : PopupWindow(activity), OnWheelChangedListener {

    /**
     * Gets the current names and ids when finish is tapped; city and area values are empty strings
     * when the chosen province or city has no children.
     */
    interface RegionListener {
        fun onRegionSelected(province: String?, city: String?, area: String?, provinceId: String?, cityId: String?, areaId: String?)
    }

    // 省份相关
    private var provinceArray: Array<String?> = emptyArray()
    /**
     * Parallel to provinceArray: index i of both arrays describes the same province, so one
     * province wheel position selects a name and an id together.
     */
    private var provinceIdArray: Array<String?> = emptyArray()
    private var selectedProvince: String? = null
    private var selectedProvinceId: String? = null

    // 城市相关
    private var selectedCity: String? = null
    private var selectedCityId: String? = null
    /**
     * Keyed by province name; each value lists that province's cities in their order in lcs, and
     * the array under the same key in cityIdMap holds their ids in the same order.
     */
    private val cityMap = HashMap<String?, Array<String?>>()
    private val cityIdMap = HashMap<String?, Array<String?>>()

    // 区县相关
    private var selectedArea: String? = ""
    private var selectedAreaId: String? = ""
    /**
     * Keyed by province name and city name joined with no separator: province "A" with city "B" is
     * stored under "AB".
     */
    private val areaMap = HashMap<String?, Array<String?>>()
    private val areaIdMap = HashMap<String?, Array<String?>>()

    private val menuView: View
    private val closeView: TextView
    private val finishView: TextView
    private val provinceWheel: WheelView
    private val cityWheel: WheelView
    private val areaWheel: WheelView

    init {
        val inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        menuView = inflater.inflate(R.layout.select_popwindow, null)

        closeView = menuView.findViewById(R.id.close)
        finishView = menuView.findViewById(R.id.finish)
        closeView.setOnClickListener { dismiss() }
        finishView.setOnClickListener {
            // Sends whatever the wheels last stored in the selected* fields, so the values always
            // match the last onChanged or init update.
            listener.onRegionSelected(selectedProvince, selectedCity, selectedArea,
                selectedProvinceId, selectedCityId, selectedAreaId)
            dismiss()
        }

        contentView = menuView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = R.style.AnimBottom
        setBackgroundDrawable(ColorDrawable(-0x50000000))

        // Releasing a touch above the top of pop_layout dismisses the popup: with its top at 300
        // px, a release at y = 120 closes it and a release at y = 400 does not.
        menuView.setOnTouchListener { _, event ->
            val height = menuView.findViewById<View>(R.id.pop_layout).top
            if (event.action == MotionEvent.ACTION_UP && event.y.toInt() < height) {
                dismiss()
            }
            // Returning true consumes every touch that reaches menuView.
            true
        }

        provinceWheel = menuView.findViewById(R.id.province)
        cityWheel = menuView.findViewById(R.id.city)
        areaWheel = menuView.findViewById(R.id.area)

        // 初始化地区数据
        var provinces = ArrayList<Province>()
        // Grade 1 rows become provinces; rows with a null grade are skipped at every level.
        for (i in lcs.indices) {
            if (lcs[i].grade != null && lcs[i].grade == 1) { // 1 SHENG
                provinces.add(lcs[i])
            }
        }

        provinceArray = arrayOfNulls(provinces.size)
        provinceIdArray = arrayOfNulls(provinces.size)
        for (i in provinces.indices) {
            provinceArray[i] = provinces[i].areaname
            provinceIdArray[i] = provinces[i].areaid
        }

        // For each province this scans all of lcs for grade 2 children, then scans all of lcs
        // again for each city's grade 3 children.
        for (i in provinces.indices) {
            var temp = ArrayList<Province>()
            for (j in lcs.indices) {
                if (lcs[j].grade != null && lcs[j].grade == 2) {
                    // A child belongs to a parent when its upid equals the parent's areaid.
                    if (provinces.get(i).areaid.equals(lcs.get(j).upid)) {
                        temp.add(lcs[j])
                    }
                }
            }

            val cities = arrayOfNulls<String>(temp.size)
            val cityIds = arrayOfNulls<String>(temp.size)
            for (t in temp.indices) {
                cities.set(t, temp[t].areaname)
                cityIds.set(t, temp[t].areaid)
            }
            // Every province gets an entry, even an empty array, because updateAreas dereferences
            // the lookup with !!.
            cityMap[provinces.get(i).areaname.toString()] = cities
            cityIdMap[provinces.get(i).areaname.toString()] = cityIds

            for (j in temp.indices) {
                var tempTwo = ArrayList<Province>()
                for (l in lcs.indices) {
                    if (lcs.get(l).grade != null && lcs.get(l).grade == 3) {
                        if (temp.get(j).areaid.equals(lcs.get(l).upid)) {
                            tempTwo.add(lcs.get(l))
                        }
                    }
                }

                val countys = arrayOfNulls<String>(tempTwo.size)
                val countyIds = arrayOfNulls<String?>(tempTwo.size)
                for (tt in tempTwo.indices) {
                    countys.set(tt, tempTwo.get(tt).areaname)
                    countyIds.set(tt, tempTwo.get(tt).areaid)
                }
                areaMap.put(provinces.get(i).areaname + temp.get(j).areaname, countys)
                areaIdMap.put(provinces.get(i).areaname + temp.get(j).areaname, countyIds)
            }
        }

        // Only the province wheel gets an adapter here; the city and area adapters are rebuilt by
        // updateCities and updateAreas.
        provinceWheel.viewAdapter = ArrayWheelAdapter(activity, provinceArray)
        provinceWheel.addChangingListener(this)
        cityWheel.addChangingListener(this)
        areaWheel.addChangingListener(this)
        provinceWheel.visibleItems = 5
        cityWheel.visibleItems = 5
        areaWheel.visibleItems = 5

        // updateCities already ends by calling updateAreas, so the next call recomputes the same
        // city and area state from the same wheel positions.
        updateCities()
        updateAreas()
    }

    /**
     * Reads the city wheel position, stores the city name and id for the selected province, then
     * loads that city's areas into the area wheel and selects the first one.
     */
    private fun updateAreas() {
        // When the selected province has fewer cities than this index, the else branch shows a
        // single blank area and clears the city and area selection to empty strings.
        val pCurrent = cityWheel.currentItem
        var areas = cityMap.get(selectedProvince)

        // The !! needs selectedProvince to be a key in cityMap, which init ensures by adding an
        // entry for each province.
        if (areas!!.size > pCurrent) {
            selectedCity = areas.get(pCurrent)
            selectedCityId = cityIdMap.get(selectedProvince)!!.get(pCurrent)
            areas = areaMap.get(selectedProvince + selectedCity)
            var areaIds = areaIdMap.get(selectedProvince + selectedCity)
            // A city with no grade 3 rows shows one blank entry, so the area wheel always has an
            // item 0 and the stored area becomes an empty string.
            if (areas == null || areas.size == 0) {
                areas = arrayOf("")
                areaIds = arrayOf("")
            }
            areaWheel.viewAdapter = ArrayWheelAdapter(activity, areas!!)
            // Resetting to 0 makes the stored area match the first visible row after the list
            // changes.
            areaWheel.currentItem = 0
            if (areaWheel.currentItem != 0) return
            selectedArea = areas!!.get(0).toString()
            selectedAreaId = areaIds!!.get(0).toString()
        } else {
            selectedCity = ""
            selectedCityId = ""
            areas = arrayOf("")
            val areaids = arrayOf("")
            areaWheel.viewAdapter = ArrayWheelAdapter(activity, areas)
            areaWheel.currentItem = 0
            if (areaWheel.currentItem != 0) return
            selectedArea = areas.get(0)
            selectedAreaId = areaids.get(0)
        }
    }

    private fun updateCities() {
        val pCurrent = provinceWheel.currentItem
        selectedProvince = provinceArray[pCurrent]
        selectedProvinceId = provinceIdArray[pCurrent]

        // Falls back to one blank city when the province name has no entry in cityMap.
        val cities = cityMap[selectedProvince] ?: arrayOf("")
        cityWheel.viewAdapter = ArrayWheelAdapter(activity, cities)
        // The city wheel must be reset before updateAreas runs, because updateAreas reads
        // cityWheel.currentItem to choose the city.
        cityWheel.currentItem = 0
        updateAreas()
    }

    /**
     * Each wheel only refreshes the wheels below it: a province change rebuilds cities and areas,
     * a city change rebuilds areas, and an area change only updates the area fields.
     */
    override fun onChanged(wheel: WheelView, oldValue: Int, newValue: Int) {
        when (wheel) {
            provinceWheel -> {
                updateCities()
            }
            cityWheel -> {
                updateAreas()
            }
            areaWheel -> {
                // getOrNull turns an index past the end, or a missing key such as a blank city,
                // into an empty string rather than an exception.
                selectedArea = areaMap.get(selectedProvince + selectedCity)?.getOrNull(newValue) ?: ""
                selectedAreaId = areaIdMap.get(selectedProvince + selectedCity)?.getOrNull(newValue) ?: ""
            }
        }
    }
}
