/*
 * A grid adapter for tool cards: each row shows one AIInfoData's icon, title and subtitle, and a
 * tap hands that item and its current position to the single listener set through
 * setOnItemClickListener. The list is held by reference, so the caller's later changes show once
 * it notifies the adapter.
 */
package com.callevex.vedioc.vc.ui.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.ui.common.bean.AIInfoData

/**
 * The toolbox grid: one card a tool; a tap hands the tool and its position to the listener.
 */
class AIListAdapter(private val list: MutableList<AIInfoData>) :
    RecyclerView.Adapter<AIListAdapter.AIViewHolder>() {

    /**
     * Null until a listener is set, so taps before that do nothing.
     */
    private var onItemClick: ((AIInfoData, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (AIInfoData, Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AIViewHolder {
        return AIViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ai_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: AIViewHolder, position: Int) {
        val data = list[position]
        holder.ivIcon.setImageResource(data.icon)
        holder.tvTitle.text = data.title
        holder.tvSubtitle.text = data.subtitle
        holder.itemView.setOnClickListener {
            // The position is read at tap time rather than the bound position, so it reflects
            // moves since binding; RecyclerView gives -1 (NO_POSITION) while the row is being
            // removed.
            onItemClick?.invoke(data, holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = list.size

    class AIViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivIcon: ImageView = view.findViewById(R.id.ivAIIcon)
        val tvTitle: TextView = view.findViewById(R.id.tvAITitle)
        val tvSubtitle: TextView = view.findViewById(R.id.tvAISubtitle)
    }
}
