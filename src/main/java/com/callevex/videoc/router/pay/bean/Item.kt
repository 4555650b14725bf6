/*
 * Holds one product's ID and name, both empty by default.
 */
package com.callevex.videoc.router.pay.bean

data class Item(var item_id: String = "",  //商品ID
                var item_name: String = "")
