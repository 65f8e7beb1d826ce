package com.lemon.town.ui.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import com.lemon.town.app.TownConstants
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.utils.remoteVector
import com.lemon.vine.R
import com.lemon.vine.datas.VineDay
import com.lemon.vine.datas.VineOption
import com.lemon.vine.ui.compose.PopBottom
import com.lemon.vine.util.WineCalendar
import com.lemon.vine.util.vectorResource
import java.time.LocalDate

@Composable
fun townPainter(kind: Int, resId: Int, name: String = "", remote: Boolean = false): Painter {
	var painter: Painter? = null
	var lost: Boolean
	if (resId > 0) {
		lost = false
		if (kind == 2 && TownConstants.VECTORS.containsKey(resId)) {
			painter = painterResource(TownConstants.VECTORS[resId]!!)
		} else if (kind == 1 && TownConstants.ICONS.containsKey(resId)) {
			painter = rememberVectorPainter(TownConstants.ICONS[resId]!!)
		} else if (kind == 3) {
			val vector = RoomProvider.getVector(resId)
			if (vector == null) {
				lost = true
			} else {
				painter = rememberVectorPainter(vector.vectorResource())
			}
		} else if (kind == 4) {
			painter = name.userAvatar()
		}
		// Kind 5, or a stored vector that is missing, is fetched remotely
		if (kind == 5 || lost) {
			// Remembered state holds the fetched vector text, so the callback's assignment
			// recomposes this painter and the next pass builds it from that text.
			var value by remember { mutableStateOf("") }
			if (value.isNotBlank()) {
				painter = rememberVectorPainter(value.vectorResource())
			} else {
				resId.remoteVector(remote) { value = it }
			}
		}
	}
	// Falls back to the default drawable when resId is not positive, no branch matches the kind,
	// or the remote vector has not arrived yet.
	return painter ?: painterResource(R.drawable.ic_default)
}

@Composable
fun ChooseOption(nature: String, click: (VineOption?) -> Unit = {}) {
	val options = RoomProvider.getOptions(nature)
	// Dismissing the sheet reports null, so callers must treat null as "nothing chosen".
	PopBottom({ click(null) }) {
		OptionContent(options = options, click = click)
	}
}

@Composable
fun OptionContent(
	options: List<VineOption>,
	option: VineOption? = null,
	click: (VineOption?) -> Unit = {}
) {
	LazyColumn(modifier = Modifier.fillMaxWidth()) {
		item {
			// Matching padding before and after the options.
			AblePadding()
		}
		items(
			count = options.size,
			itemContent = { index ->
				options[index].OptionColumn(option, click)
			}
		)
		item {
			AblePadding()
		}
	}
}

@Composable
fun ChooseCalendar(
	date: LocalDate = LocalDate.now(),
	click: (VineDay?) -> Unit = {}
) {
	PopBottom({ click(null) }) {
		WineCalendar(pick = {}) { day ->
			Button(
				border = day,
				modifier = Modifier.fillMaxWidth().wrapContentHeight(),
				enableExpand = false,
				padding = 5.pad()
			) {
				// Only a tap on a day's button reports a choice; the calendar's own pick is
				// ignored.
				click(day)
			}
		}
	}
}
