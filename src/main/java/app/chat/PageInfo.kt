/*
 * Describes one page of a paged SystemNotice result; by default it is page 0 of size 20, marked as
 * both first and last page.
 */
package app.chat

/**
 * No field is derived from another, so changing pageNum or list leaves hasNextPage, nextPage,
 * pages and the navigate fields unchanged.
 */
class PageInfo(     var pageNum:Int = 0,
                     var pageSize:Int = 20,
                     var size:Int = 1,
                     var startRow:Int = 1,
                     var endRow:Int = 1,
                     var pages:Int = 1,
                     var prePage:Int = 0,
                     var nextPage:Int = 0,
                     var isFirstPage:Boolean = true,
                     var isLastPage:Boolean = true,
                     var hasPreviousPage:Boolean = false,
                     var hasNextPage:Boolean = false,
                     var navigatePages:Int = 8,
                     var navigateFirstPage:Int = 1,
                     var navigateLastPage:Int = 1,
                     var total:Int = 1,
                     var list:ArrayList<SystemNotice> = arrayListOf<SystemNotice>()){

}
