/*
 * Click handler for a schedule row that opens the schedule's blog page.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.modules.channel.entity.ScheduleBean
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.utils.openPage

internal class MatterItemClick(
    private val schedule: ScheduleBean,
) {
    public operator fun invoke() {
        // Only positive ids open a page: blog 7 opens key 7, while 0 or below is ignored.
        if (schedule.blog > 0) {
            openPage(page = PageRoute.Blog.nature, key = schedule.blog)
        }
    }
}
