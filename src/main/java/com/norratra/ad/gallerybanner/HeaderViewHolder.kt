package com.norratra.ad.gallerybanner

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 头布局，用于复用左侧空白
 */
class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
