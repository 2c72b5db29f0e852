/*
 * Edits the stored sensitivity list through ScannerViewModel and shows it live. Because the list
 * is collected from the view model's flow, every add, remove, clear, preset or import redraws the
 * rows without further calls. Only the text of the new-name field is kept here, and all storage
 * and file work happens in the view model. Export and import go through the system document
 * pickers, which return a URI or null when the user cancels, and only a non-null URI reaches the
 * view model.
 */
package com.example.allergenbuddy.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.allergenbuddy.data.model.PRESETS
import com.example.allergenbuddy.ui.ScannerViewModel

/**
 * Manages the stored sensitivities: one by one, by preset, and through a JSON backup.
 */
@Composable
fun SettingsScreen(
    onClose: () -> Unit,
    viewModel: ScannerViewModel
) {
    val sensitivities by viewModel.sensitivities.collectAsState()
    // Typed text lives only in this composition and is lost when the screen is left.
    var newName by remember { mutableStateOf("") }
    val context = LocalContext.current
    // CreateDocument writes nothing itself; the name passed to launch further down is only the
    // suggested file name.
    val exportFile = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri ->
        if (uri != null) viewModel.exportBackup(uri)
    }
    // OpenDocument limits the picker to the MIME types passed to launch.
    val importFile = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) viewModel.importBackup(uri)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text("Sensitivities", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = newName,
                onValueChange = { newName = it },
                label = { Text("New sensitivity") },
                singleLine = true,
                modifier = Modifier.weight(1f)
            )
            // Blank or whitespace-only input is dropped, other input is passed untrimmed, and the
            // field is emptied either way.
            Button(onClick = {
                if (newName.isNotBlank()) viewModel.addSensitivity(newName)
                newName = ""
            }) {
                Text("Add")
            }
        }
        // Draws one row per stored item, in the order the flow emits them.
        sensitivities.forEach { sensitivity ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(sensitivity.name)
                // Passes the item itself rather than its name, so the view model gets the row's
                // full entry.
                IconButton(onClick = { viewModel.removeSensitivity(sensitivity) }) {
                    Icon(Icons.Filled.Delete, contentDescription = "Remove ${sensitivity.name}")
                }
            }
        }
        Button(onClick = { viewModel.clearAllSensitivities() }) {
            Text("Clear all")
        }

        Text("Presets", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        // Each preset becomes a button that adds all of its terms in one call.
        PRESETS.forEach { preset ->
            Button(onClick = { viewModel.addSensitivities(preset.sensitivities) }, modifier = Modifier.fillMaxWidth()) {
                Text("Add ${preset.name}")
            }
        }

        Text("Backup", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { exportFile.launch("allergenbuddy-backup.json") }) { Text("Export") }
            Button(onClick = { importFile.launch(arrayOf("application/json")) }) { Text("Import") }
            // Share goes straight to the view model with the Context, and no file is chosen.
            Button(onClick = { viewModel.shareBackup(context) }) { Text("Share") }
        }

        Button(
            onClick = onClose,
            modifier = Modifier.fillMaxWidth().height(56.dp)
        ) {
            Text("Back")
        }
    }
}
