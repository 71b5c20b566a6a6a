/*
 * Home screen that lists catalog categories as cards. It reads the categories, their loading flag
 * and the error from HomeViewModel and asks it to load on entry. A tapped category's id goes to
 * onOpenCategory, which the caller turns into a category route.
 */
package com.brabemex.myapplication.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabemex.myapplication.ui.components.AppCard
import com.brabemex.myapplication.ui.components.ListStatus
import com.brabemex.myapplication.ui.theme.Dimens
import com.brabemex.myapplication.ui.theme.appBg
import com.brabemex.myapplication.viewmodel.HomeViewModel

/** Inicio: las categorías del catálogo; tocar una abre sus videos. */
@Composable
fun HomeScreen(vm: HomeViewModel = viewModel(), onOpenCategory: (String) -> Unit) {
    val categories by vm.categories.collectAsStateWithLifecycle()
    val loading by vm.loadingCats.collectAsStateWithLifecycle()
    val error by vm.error.collectAsStateWithLifecycle()

    // The view model outlives this screen's composition, so returning from a category shows the
    // earlier list at once while this call loads it again.
    LaunchedEffect(Unit) { vm.loadCategories() }

    Column(
        Modifier.fillMaxSize().background(appBg).padding(Dimens.screenPadding),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Categorías", style = MaterialTheme.typography.headlineSmall)
        // Placed above the list, so while a reload runs with earlier categories present, the
        // spinner and the cards show together.
        ListStatus(loading, error, categories.isEmpty(), "No hay categorías")
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            items(categories) { c ->
                AppCard(Modifier.fillMaxWidth().clickable { onOpenCategory(c.id) }) {
                    Text(c.name, style = MaterialTheme.typography.titleMedium)
                }
            }
        }
    }
}
