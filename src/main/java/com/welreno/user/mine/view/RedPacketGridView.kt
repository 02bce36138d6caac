/*
 * A LinearLayout that inflates ui_recharge_gv and picks out six RoundCornerButton children by id.
 * It keeps them in mList in rcb_01 to rcb_06 order, and that order fixes the position every other
 * method uses. Each constructor runs inflate, then bindViews, then initButtons, because
 * initButtons needs the fields to be filled already. Button clicks go to a single
 * ItemClickListener along with the button's index, from 0 to 5. setTexts assigns labels by the
 * same index.
 */
package com.welreno.user.mine.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.obtenia.ydlcommon.view.RoundCornerButton
import com.welreno.user.R

class RedPacketGridView: LinearLayout{

    /**
     * The index of a button in this list is the position passed to onItemClick and the index used
     * by setTexts.
     */
    internal var mList=mutableListOf<RoundCornerButton>()
    internal var rcb_01:RoundCornerButton? = null
    internal var rcb_02:RoundCornerButton? = null
    internal var rcb_03:RoundCornerButton? = null
    internal var rcb_04:RoundCornerButton? = null
    internal var rcb_05:RoundCornerButton? = null
    internal var rcb_06:RoundCornerButton? = null


    private var listener:ItemClickListener? = null
    /**
     * 添加RoundCornerButton
     */
    constructor(context: Context) : super(context){
        inflate(context, R.layout.ui_recharge_gv,this)
        bindViews()
        initButtons()
    }

    constructor(context: Context,attrs:AttributeSet): super(context,attrs){

        inflate(context, R.layout.ui_recharge_gv,this)
        bindViews()
        initButtons()
    }

    constructor(context: Context,attrs: AttributeSet,defStyleAttr:Int):super(context,attrs,defStyleAttr){
        inflate(context, R.layout.ui_recharge_gv,this)
        bindViews()
        initButtons()
    }

    /**
     * 绑定视图
     */
    private fun bindViews(){
        // findViewById gives null for an id absent from the layout, and the !! calls in
        // initButtons then throw.
        rcb_01=findViewById(R.id.rcb_01)
        rcb_02=findViewById(R.id.rcb_02)
        rcb_03=findViewById(R.id.rcb_03)
        rcb_04=findViewById(R.id.rcb_04)
        rcb_05=findViewById(R.id.rcb_05)
        rcb_06=findViewById(R.id.rcb_06)

    }

    /**
     * 初始化按钮状态及child
     */
    fun initButtons(){
        // Clearing first keeps a repeated call from adding the six buttons twice. A repeated call
        // also restyles them and replaces their click listeners.
        mList.clear()
        mList.add(rcb_01!!)
        mList.add(rcb_02!!)
        mList.add(rcb_03!!)
        mList.add(rcb_04!!)
        mList.add(rcb_05!!)
        mList.add(rcb_06!!)
        for (i in 0 until mList.size){

            mList[i].initStyle(0,0)

        }
        bindClickListeners()

    }
    /**
     * 将接口绑定到控件
     */
    fun bindClickListeners(){
        for (i in 0 until mList.size){
            // Each anonymous listener captures its own i, so the fourth button always reports
            // position 3.
            mList[i].setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The listener is looked up at click time, so it can be set after
                    // construction; until then, clicks are ignored.
                    if (listener != null) {
                        listener!!.onItemClick(view!!,i)
                    }
                }
            })
        }
    }

    /**
     * The live list itself is returned, so changing it changes which buttons setTexts and the
     * click positions refer to.
     */
    fun getChildList():MutableList<RoundCornerButton>{
        return mList
    }






    /**
     * 此方法用于对button中文字的设置
     */
    fun setTexts(names:MutableList<String>){
        // The names list needs at least six entries, or indexing throws; any entries past the
        // sixth are ignored.
        for(i in 0 until mList.size){
            mList[i].setText(names[i])
        }
    }



    /**
     * 定义接口
     */
    interface ItemClickListener{
        fun onItemClick(v:View,position:Int)
    }

    /**
     * 提供接口 修改设置
     */
    fun setItemClickListener(itemClickListener:ItemClickListener){

        listener = itemClickListener
    }

    /**
     * 设置第一个button的背景
     */
   fun setFirstBg(c:Int){
       // Only the first button is affected; the other five keep their current background.
       if(rcb_01!=null){
           rcb_01?.setBg(c)
       }

   }




}
