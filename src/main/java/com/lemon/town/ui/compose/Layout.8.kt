package com.lemon.town.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.VineList
import com.lemon.vine.ui.compose.BodyText
import com.lemon.vine.ui.compose.CaptionText
import com.lemon.vine.ui.compose.getScreenWidth
import com.lemon.vine.util.VineGson
import com.lemon.vine.util.friendTime
import java.util.Calendar

/**
 * 单条微博
 */
@Composable
fun BlogItemHub(
    bee: VineList,
    decryptImage: (String) -> String = { it },
    click: () -> Unit
) {
    val padding = VineApplication.fashion.padding
    // This is the current time in seconds since epoch, read once for this composition. For
    // example, 1700000000123 ms becomes 1700000000.
    val now = Calendar.getInstance().timeInMillis / 1000

    Row(
        modifier = Modifier
            .padding(horizontal = padding, vertical = padding * 2)
            .clickable { click() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The avatar is a 30dp square. Its top padding lowers it by half a padding.
        Image(
            painter = userAvatar(bee.avatar),
            contentDescription = null,
            modifier = Modifier
                .width(30.dp)
                .padding(top = padding / 2)
                .aspectRatio(1f),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(padding))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            BodyText(text = bee.author)
            CaptionText(text = friendTime(bee.postTime, now))
            BodyText(text = bee.title)
            // Only display values 2 to 5 parse images from surface. Any other value shows only
            // text.
            if (bee.display in listOf(2, 3, 4, 5)) {
                val images = VineGson.jsonImages(bee.surface)
                if (images.isNotEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = padding),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Display 4 fills the row with every non-blank image. Other displays show
                        // only the first image, at half the screen width.
                        if (bee.display == 4) {
                            // a spacer goes before every shown image but the first
                            var shown = false
                            for (beeImage in images) {
                                if (beeImage.image.isNotBlank()) {
                                    if (shown) {
                                        Spacer(modifier = Modifier.width(padding))
                                    }
                                    // Weight 1f gives each image an equal share of the width left
                                    // after the spacers. With three images, each gets (row width −
                                    // 2·padding) / 3.
                                    PartImage(
                                        modifier = Modifier.weight(1f),
                                        image = decryptImage(beeImage.image),
                                        aspectRatio = 1.5f
                                    )
                                    shown = true
                                }
                            }
                        } else {
                            // The images list is non-empty here, so index 0 exists.
                            PartImage(
                                modifier = Modifier.width((getScreenWidth() / 2f).dp),
                                image = decryptImage(images[0].image),
                                aspectRatio = 1.5f
                            )
                        }
                    }
                }
            }
        }
    }

}
