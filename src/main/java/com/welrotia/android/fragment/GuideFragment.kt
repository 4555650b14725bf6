package com.welrotia.android.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welrotia.android.adapter.GuideViewPagerAdapter
import com.welrotia.android.databinding.FragmentGuideBinding
import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [GuideFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class GuideFragment(private var call:()->Unit= {}) : Fragment() {

    var _binding: FragmentGuideBinding? = null
    // Throws if read before onCreateView has assigned _binding.
    val binding get() = _binding!!
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        _binding = FragmentGuideBinding.inflate(layoutInflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        // Four guide pages, one for each index from 0 to 3.
        val dataList: MutableList<Int> = mutableListOf(0, 1, 2, 3)
        // The adapter starts with an empty list and gets the four pages right after it is
        // attached; call is passed on to it.
        val guideViewPagerAdapter = GuideViewPagerAdapter(requireContext(), arrayListOf(),call)
        binding.viewPager.adapter = guideViewPagerAdapter
        guideViewPagerAdapter.data = dataList
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment GuideFragment.
         */
        @JvmStatic
        fun newInstance(call:()->Unit) =
            GuideFragment(call)

        /**
         * Without a callback, call defaults to a no-op.
         */
        @JvmStatic
        fun newInstance() =
            GuideFragment()
    }
}
