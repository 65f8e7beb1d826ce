/*
 * Holds the cooperation page's content as reusable composable lambdas. lambda_4 places the other
 * three, in order, inside a scrolling LazyColumn. First comes a thin colored strip, then an
 * introductory paragraph with contact lines, then an item that shows nothing.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lemon.vine.ui.VineColor

/**
 * Hosts the composable lambdas used as content by CooperateScreen.
 */
@Suppress("unused")
public object `ComposableSingletons$CooperateScreenKt` {
  /**
   * Modifier order matters here. The 20.dp height is fixed first, and the 12.dp bottom padding is
   * applied before the background. As a result, only the top 8.dp is painted blue and a 12.dp gap
   * is left below it.
   */
  internal var lambda_1: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.fillMaxWidth().height(20.dp).padding(bottom = 12.dp).background(VineColor.Blue))
  }

  /**
   * This item holds the introductory paragraph and three contact lines, each with 8.dp of bottom
   * padding.
   */
  internal var lambda_2: @Composable LazyItemScope.() -> Unit = {
    Text(text = """　　“示例小镇”致力于提供宜阳县域内的便利生活方式，打造城乡沟通交流交易平台，以追求实用为总原则的一款社区app。我们根据移动互联网特点，竭诚为您提供成熟的、多方位、立体式的服务。如需商务或公益合作，请联系我们！""", modifier = Modifier.padding(bottom = 8.dp))
    Text(text = "联系邮箱: contact@mail.example", modifier = Modifier.padding(bottom = 8.dp))
    Text(text = "微信公众号: 示例小镇", modifier = Modifier.padding(bottom = 8.dp))
    Text(text = "微信客服: demo_town", modifier = Modifier.padding(bottom = 8.dp))
  }

  /**
   * This item has no content, so it adds nothing visible to the list.
   */
  internal var lambda_3: @Composable LazyItemScope.() -> Unit = {
  }

  // Page body: a padded list made of the three items above
  internal var lambda_4: @Composable () -> Unit = {
    LazyColumn(modifier = Modifier.fillMaxSize().padding(8.dp)) {
      // Items appear in the order they are added, so the strip always sits above the text block.
      item(content = lambda_1)
      item(content = lambda_2)
      item(content = lambda_3)
    }
  }
}
