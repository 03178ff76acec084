/*
 * Renders the detail page of one catalog package. It loads packages, channels, countries,
 * categories and app config through the catalog repository, then shows a summary card, the variant
 * choices, a request action and the list of included channels, each locked or unlocked by the
 * access evaluator. A request goes from the request button to the profile editor if no profile
 * exists, otherwise to a confirm dialog that calls requestPackage with an idempotency key. A
 * separate contact path opens a bottom sheet that builds a commercial message and hands it to
 * WhatsApp or email. Saveable flags in PackageDetailScreen drive every dialog and the sheet, while
 * the private composables below it hold no state and only receive values and callbacks.
 */
package com.jalvomex.app.feature.packages

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalvomex.app.R
import com.jalvomex.app.core.access.ChannelAccessEvaluator
import com.jalvomex.app.core.design.LtBorder
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtSuccess
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.core.design.components.LtBadge
import com.jalvomex.app.core.design.components.LtBadgeType
import com.jalvomex.app.core.design.components.LtChannelRow
import com.jalvomex.app.core.design.components.LtEmptyState
import com.jalvomex.app.core.design.components.LtErrorState
import com.jalvomex.app.core.design.components.LtGlassCard
import com.jalvomex.app.core.design.components.LtPrimaryButton
import com.jalvomex.app.core.design.components.LtSecondaryButton
import com.jalvomex.app.core.design.components.LtSectionTitle
import com.jalvomex.app.core.util.CommercialContact
import com.jalvomex.app.core.util.CommercialRequest
import com.jalvomex.app.core.util.availableCommercialContacts
import com.jalvomex.app.core.util.buildCommercialMessage
import com.jalvomex.app.core.util.formatDurationDays
import com.jalvomex.app.core.util.formatPackagePriceSummary
import com.jalvomex.app.core.util.formatVariantPrice
import com.jalvomex.app.core.util.orderedActiveVariants
import com.jalvomex.app.core.util.selectedVariantId
import com.jalvomex.app.data.account.AccountRepository
import com.jalvomex.app.data.account.PackageRequestStatus
import com.jalvomex.app.data.model.ActivationResult
import com.jalvomex.app.data.model.AppConfig
import com.jalvomex.app.data.model.Package
import com.jalvomex.app.data.model.PackageVariant
import com.jalvomex.app.data.repository.CatalogRepository
import com.jalvomex.app.feature.account.ProfileEditorDialog
import com.jalvomex.app.feature.common.CatalogScreenState
import com.jalvomex.app.feature.common.SecondaryScreen
import com.jalvomex.app.feature.common.rememberCatalogScreenState
import java.util.UUID
import kotlinx.coroutines.launch

/**
 * The account snapshot and the catalog revision are collected as state, so the screen recomposes
 * whenever either emits. The package is matched only among active packages, so an unknown or
 * inactive packageId ends in the empty state.
 */
@Composable
fun PackageDetailScreen(
  repository: CatalogRepository,
  packageId: String,
  contentPadding: PaddingValues,
  activations: List<ActivationResult>,
  accountRepository: AccountRepository,
  accessEvaluator: ChannelAccessEvaluator,
  onOpenPlayer: (String) -> Unit,
  onBack: () -> Unit,
) {
  val accountSnapshot by accountRepository.snapshot.collectAsState()
  val scope = rememberCoroutineScope()
  val visibleProductName = stringResource(R.string.visible_product_name)
  // The initial value of 0 lets the first composition load before the flow emits; each later
  // revision changes the key below and triggers a reload.
  val revision by repository.catalogRevisions.collectAsState(initial = 0L)
  // The repository and the revision are passed together as the key, so the load is tied to both
  // and a new revision counts as a new key.
  val state by
      rememberCatalogScreenState(key = repository to revision) {
        PackageDetailData(
            packages = repository.getPackages(),
            channels = repository.getChannels(),
            countries = repository.getCountries(),
            categories = repository.getCategories(),
            appConfig = repository.getAppConfig(),
        )
      }
  // data stays null while loading or after an error, so the dialogs and the sheet outside the
  // list, which need data or item, stay hidden until content arrives.
  val data = (state as? CatalogScreenState.Content)?.value
  val item = data?.packages?.firstOrNull { it.id == packageId && it.isActive }
  val eligibility = rememberPackagePurchaseEligibility(packageId, activations)
  // The variants are derived from item, or from an empty list when item is null, so selection and
  // the dialogs work from the ordered active set.
  val variants = orderedActiveVariants(item?.variants.orEmpty())
  // The key joins the variant ids with "|", for example ids a and b give "a|b". Any change in the
  // set or order of active variants resets the saved choice to selectedVariantId(variants, null).
  var selectedVariantIdState by rememberSaveable(packageId, variants.joinToString("|") { it.id }) {
    mutableStateOf(selectedVariantId(variants, null))
  }
  // These flags are saveable, so open dialogs, the sheet and messages survive configuration
  // changes.
  var showCommercialSheet by rememberSaveable { mutableStateOf(false) }
  var showProfileEditor by rememberSaveable { mutableStateOf(false) }
  var confirmRequest by rememberSaveable { mutableStateOf(false) }
  var requestError by rememberSaveable { mutableStateOf<String?>(null) }
  var requesting by rememberSaveable { mutableStateOf(false) }
  // The key is tied to packageId and saved across recreation, so a retry after a failed send
  // reuses the same key. It is replaced only after a successful request.
  var idempotencyKey by rememberSaveable(packageId) { mutableStateOf(UUID.randomUUID().toString()) }
  var commercialError by rememberSaveable { mutableStateOf<String?>(null) }
  val context = LocalContext.current
  // This is null when nothing is selected or when the saved id is no longer among the active
  // variants. Both the confirm dialog and the contact sheet require it to be non-null.
  val selectedVariant = variants.firstOrNull { it.id == selectedVariantIdState }
  // Only a PENDING request for this package counts here; requests in any other status let the
  // request options show again.
  val pendingRequest =
      accountSnapshot.requests.firstOrNull { request ->
        request.packageId == packageId && request.status == PackageRequestStatus.PENDING
      }

  // The account refresh runs once per repository instance, not on every recomposition.
  LaunchedEffect(accountRepository) { accountRepository.refresh() }
  // The sheet is closed when eligibility turns false. The sheet's own condition further down also
  // checks eligibility.
  LaunchedEffect(eligibility.canRequest) {
    if (!eligibility.canRequest) showCommercialSheet = false
  }

  SecondaryScreen(
      title = item?.name ?: "Detalle de paquete",
      subtitle = "Canales incluidos en este paquete.",
      contentPadding = contentPadding,
      onBack = onBack,
  ) {
    when (val current = state) {
      CatalogScreenState.Loading -> item { CircularProgressIndicator() }
      is CatalogScreenState.Error -> item { LtErrorState(message = current.message) }
      is CatalogScreenState.Content -> {
        val catalog = current.value
        // The package is looked up again from current.value with the same filter as item, so this
        // branch does not depend on the nullable item.
        val selectedPackage = catalog.packages.firstOrNull { it.id == packageId && it.isActive }
        if (selectedPackage == null) {
          item { LtEmptyState(message = "Este paquete no está disponible.") }
        } else {
          item {
            PackageSummaryCard(
                item = selectedPackage,
                eligibility = eligibility,
                requestPending = pendingRequest != null,
            )
          }

          // The options and request action appear only when the package can be requested and
          // nothing is pending. A pending request shows the pending card instead. When the package
          // is not requestable and nothing is pending, neither block shows.
          if (eligibility.canRequest && pendingRequest == null) {
            item { Spacer(Modifier.height(4.dp)) }
            item {
              // The raw variant list is passed; PackageOptions orders and filters it itself.
              PackageOptions(
                  variants = selectedPackage.variants,
                  selectedId = selectedVariantIdState,
                  onSelect = { selectedVariantIdState = it },
              )
            }
            item {
              CommercialRequestAction(
                  item = selectedPackage,
                  selectedVariant = selectedVariant,
                  config = catalog.appConfig,
                  eligibility = eligibility,
                  requestError = commercialError,
                  onRequest = {
                    if (eligibility.canRequest) {
                      // Any earlier contact or send error is cleared before a new attempt.
                      commercialError = null
                      if (accountSnapshot.profile == null) {
                        showProfileEditor = true
                      } else {
                        confirmRequest = true
                      }
                    }
                  },
                  onContact = { showCommercialSheet = true },
                  isRequesting = requesting,
                  requestedMessage = requestError,
              )
            }
          } else if (pendingRequest != null) {
            item {
              LtGlassCard(modifier = Modifier.fillMaxWidth()) {
                LtBadge(type = LtBadgeType.PENDING)
                Text(
                    text = "Tu solicitud está pendiente de aprobación.",
                    color = LtTextSecondary,
                )
                // This button sets the same flag as the action column, but the sheet's condition
                // also requires eligibility, so here it opens only while canRequest is true.
                LtSecondaryButton(
                    text = "CONTACTAR",
                    onClick = { showCommercialSheet = true },
                    modifier = Modifier.fillMaxWidth(),
                )
              }
            }
          }

          // The count comes from channelCount, not from includedChannels, so it can differ from
          // the rows shown, which drop inactive channels.
          item {
            LtSectionTitle(
                title = "Canales incluidos",
                subtitle = channelCountLabel(selectedPackage.channelCount),
            )
          }

          // Both maps are built once per composition so that each row can look up its country and
          // category by id.
          val countriesById = catalog.countries.associateBy { it.id }
          val categoriesById = catalog.categories.associateBy { it.id }
          // A channel is included only when it is active and its id is in the package's
          // channelIds.
          val includedChannels =
              catalog.channels.filter { it.isActive && it.id in selectedPackage.channelIds }

          if (includedChannels.isEmpty()) {
            item { LtEmptyState(message = "Este paquete todavía no tiene canales.") }
          } else {
            // All rows sit in one list item under a fixed key, so the list treats the whole
            // channel block as a single element.
            item(key = "included-channels") {
              Column {
                // The subtitle joins the country name and the first category's name with " · " and
                // drops any missing lookup. For example, a found country "México" with no
                // categories gives "México", and with neither found it falls back to "Canal
                // disponible".
                includedChannels.forEach { channel ->
                  val subtitle =
                      listOfNotNull(
                              countriesById[channel.countryId]?.name,
                              channel.categoryIds
                                  .firstOrNull()
                                  ?.let(categoriesById::get)
                                  ?.name,
                          )
                          .joinToString(" · ")
                          .ifBlank { "Canal disponible" }
                  // El candado refleja el resultado del evaluador de acceso.
                  val locked =
                      !accessEvaluator
                          .evaluate(
                              channel = channel,
                              activations = activations,
                              packages = catalog.packages,
                          )
                          .accessible
                  // The lock is passed to the row as isLocked, and the click handler opens the
                  // player with the channel id without checking it.
                  LtChannelRow(
                      title = channel.name,
                      subtitle = subtitle,
                      logoUrl = channel.logoUrl,
                      isLocked = locked,
                      modifier =
                          Modifier.fillMaxWidth().clickable { onOpenPlayer(channel.id) },
                  )
                }
              }
            }
          }
        }
      }
    }
  }

  // The editor needs the loaded country list, so it stays hidden until data is present. It closes
  // on dismiss or after a successful save, which also opens the confirm dialog.
  if (showProfileEditor && data != null) {
    ProfileEditorDialog(
        profile = accountSnapshot.profile,
        countries = data.countries,
        onDismiss = { showProfileEditor = false },
        onSave = { input ->
          accountRepository.saveProfile(input).onSuccess {
            showProfileEditor = false
            confirmRequest = true
          }
        },
    )
  }

  // If item or the variant becomes null while confirmRequest is true, the dialog hides but the
  // flag stays set, so the dialog reappears once both are available again.
  if (confirmRequest && item != null && selectedVariant != null) {
    AlertDialog(
        onDismissRequest = { if (!requesting) confirmRequest = false },
        confirmButton = {
          LtPrimaryButton(
              text = if (requesting) "ENVIANDO…" else "CONFIRMAR",
              onClick = {
                scope.launch {
                  // Setting requesting first disables the confirm button and changes both labels
                  // while the call runs; both error fields are cleared before the result arrives.
                  requesting = true
                  requestError = null
                  commercialError = null
                  accountRepository
                      .requestPackage(selectedVariant.id, idempotencyKey)
                      .onSuccess {
                        // The success text is stored in requestError, which the action column
                        // shows as requestedMessage. On failure, confirmRequest stays true, so the
                        // dialog remains open for a retry with the same key and shows the error,
                        // which the action column also shows as its requestError.
                        requestError = "Solicitud enviada correctamente"
                        // A new key is created only after success, so the next request for this
                        // package is distinct from the one just sent.
                        idempotencyKey = UUID.randomUUID().toString()
                        confirmRequest = false
                      }
                      .onFailure { commercialError = it.message ?: "No se pudo enviar la solicitud" }
                  // This runs after either result and enables the buttons again.
                  requesting = false
                }
              },
              enabled = !requesting,
          )
        },
        dismissButton = {
          LtSecondaryButton(text = "CANCELAR", onClick = { confirmRequest = false })
        },
        title = { Text("Confirmar solicitud") },
        text = {
          Column {
            // The variant's name is used when present, otherwise its formatted duration, which is
            // the same fallback VariantOption uses for its title.
            Text(
                "Solicitarás ${item.name}, ${selectedVariant.name ?: formatDurationDays(selectedVariant.durationDays)}, por ${formatVariantPrice(selectedVariant)}. El equipo de $visibleProductName revisará tu solicitud.",
            )
            // The failure message set in onFailure shows here while the dialog stays open.
            commercialError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
          }
        },
    )
  }

  // The sheet needs eligibility, loaded data, the package and a selected variant. If any is
  // missing, the flag can stay true without a sheet showing.
  if (showCommercialSheet && eligibility.canRequest && data != null && item != null && selectedVariant != null) {
    val commercialRequest =
        CommercialRequest(
            packageItem = item,
            variant = selectedVariant,
            config = data.appConfig,
        )
    // The message is built from the package, the variant and the config on every composition while
    // the sheet is open.
    val message = buildCommercialMessage(commercialRequest)
    // A new launcher is created with the current context on each composition of this block.
    val linkLauncher = CommercialContactLauncher(context)
    CommercialContactSheet(
        config = data.appConfig,
        onDismiss = { showCommercialSheet = false },
        onContact = { method ->
          val opened =
              when (method) {
                // checkNotNull throws IllegalStateException if salesWhatsApp is null when this
                // branch runs.
                CommercialContact.WHATSAPP ->
                    linkLauncher.openWhatsApp(
                        phone = checkNotNull(data.appConfig.salesWhatsApp),
                        message = message,
                    )
                // checkNotNull throws IllegalStateException if salesEmail is null when this branch
                // runs.
                CommercialContact.EMAIL ->
                    linkLauncher.openEmail(
                        email = checkNotNull(data.appConfig.salesEmail),
                        packageName = item.name,
                        message = message,
                    )
              }
          if (!opened) {
            // The error appears in the action column through its requestError parameter. The sheet
            // closes whether or not an app opened.
            commercialError = "No encontramos una aplicación compatible."
          }
          showCommercialSheet = false
        },
    )
  }
}

/**
 * The border is LtBorder while the package can still be requested, and LtSuccess at 65% alpha
 * otherwise.
 */
@Composable
private fun PackageSummaryCard(
  item: Package,
  eligibility: PackagePurchaseEligibility,
  requestPending: Boolean,
) {
  LtGlassCard(
      modifier = Modifier.fillMaxWidth(),
      borderColor =
          if (eligibility.canRequest) {
            LtBorder
          } else {
            LtSuccess.copy(alpha = 0.65f)
          },
  ) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
      // Each badge is independent, so a package can show active, pending and featured badges at
      // the same time.
      if (!eligibility.canRequest) LtBadge(type = LtBadgeType.ACTIVE)
      if (requestPending) LtBadge(type = LtBadgeType.PENDING)
      if (item.isFeatured) LtBadge(type = LtBadgeType.FEATURED)
    }
    LtSectionTitle(title = item.name, subtitle = item.description)
    Text(
        text = channelCountLabel(item.channelCount),
        color = LtTextSecondary,
        style = MaterialTheme.typography.bodyMedium,
    )
    // The fallback text shows when formatPackagePriceSummary returns null for the variants.
    Text(
        text = formatPackagePriceSummary(item.variants) ?: "Precio no disponible",
        color = LtPrimary,
        style = MaterialTheme.typography.titleMedium,
    )
    // The expiry date and the access notice appear only when activeUntil is non-null.
    eligibility.activeUntil?.let {
      Text(
          text = "Válido hasta ${formatPackageExpiry(it)}",
          color = LtSuccess,
          style = MaterialTheme.typography.titleSmall,
      )
      Text(
          text = "Ya tienes acceso vigente a este paquete.",
          color = LtTextSecondary,
          style = MaterialTheme.typography.bodySmall,
      )
    }
  }
}

@Composable
private fun PackageOptions(
  variants: List<PackageVariant>,
  selectedId: String?,
  onSelect: (String) -> Unit,
) {
  // With no active variants, the message is shown and the function returns early, so no radio
  // column is drawn.
  val ordered = orderedActiveVariants(variants)
  if (ordered.isEmpty()) {
    LtEmptyState(message = "Este paquete todavía no tiene opciones de precio")
    return
  }

  Column(
      verticalArrangement = Arrangement.spacedBy(10.dp),
      horizontalAlignment = Alignment.Start,
  ) {
    // Selection is an id comparison, so a null selectedId marks no option as selected.
    ordered.forEach { option ->
      VariantOption(
          variant = option,
          selected = selectedId == option.id,
          onSelect = { onSelect(option.id) },
      )
    }
  }
}

@Composable
private fun CommercialRequestAction(
  item: Package,
  selectedVariant: PackageVariant?,
  config: AppConfig,
  eligibility: PackagePurchaseEligibility,
  requestError: String?,
  onRequest: () -> Unit,
  onContact: () -> Unit,
  isRequesting: Boolean,
  requestedMessage: String?,
) {
  val ordered = orderedActiveVariants(item.variants)
  val hasContact = availableCommercialContacts(config).isNotEmpty()
  // The cases are checked in order, so only the first that matches shows. For example, a single
  // variant with no selection skips the second case, and with no contact configured it shows the
  // third message. The message is only shown as text and does not feed into the button's enabled
  // state.
  val disabledMessage =
      when {
        ordered.isEmpty() -> "Este paquete no tiene opciones comerciales disponibles."
        ordered.size > 1 && selectedVariant == null -> "Selecciona una opción antes de solicitar el paquete."
        !hasContact -> "El contacto comercial todavía no está configurado."
        else -> null
    }

  Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.spacedBy(8.dp),
  ) {
    // Whether the button is enabled comes from commercialRequestEnabled, with requestKeyAvailable
    // always passed as true here.
    LtPrimaryButton(
        text = if (isRequesting) "Enviando…" else "Solicitar paquete",
        onClick = onRequest,
        modifier = Modifier.fillMaxWidth(),
        enabled =
            commercialRequestEnabled(
                eligibility = eligibility,
                selectedVariantAvailable = selectedVariant != null,
                requestKeyAvailable = true,
            ),
    )
    // The contact button appears only when at least one commercial contact is available in the
    // config.
    if (hasContact) {
      LtSecondaryButton(
          text = "CONTACTAR POR WHATSAPP O EMAIL",
          onClick = onContact,
          modifier = Modifier.fillMaxWidth(),
      )
    }
    if (disabledMessage != null) {
      Text(
          text = disabledMessage,
          color = LtTextSecondary,
          style = MaterialTheme.typography.bodySmall,
      )
    }
    if (requestError != null) {
      Text(
          text = requestError,
          color = MaterialTheme.colorScheme.error,
          style = MaterialTheme.typography.bodySmall,
      )
    }
    if (requestedMessage != null) {
      Text(
          text = requestedMessage,
          color = LtSuccess,
          style = MaterialTheme.typography.bodySmall,
      )
    }
  }
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun CommercialContactSheet(
  config: AppConfig,
  onDismiss: () -> Unit,
  onContact: (CommercialContact) -> Unit,
) {
  // Dismissing the sheet goes through onDismiss, which clears the caller's flag.
  ModalBottomSheet(onDismissRequest = onDismiss) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
      Text("Solicitar por", style = MaterialTheme.typography.headlineSmall)
      Text(
          text =
              "Elige cómo quieres contactar a ${config.brandName}. " +
                  "El mensaje quedará preparado para que tú decidas si lo envías.",
          color = LtTextSecondary,
          style = MaterialTheme.typography.bodyMedium,
      )
      // One button is drawn per available contact: WhatsApp as the primary style and email as the
      // secondary style, each passing its method back to the caller.
      availableCommercialContacts(config).forEach { method ->
        when (method) {
          CommercialContact.WHATSAPP ->
              LtPrimaryButton(
                  text = "WhatsApp",
                  onClick = { onContact(method) },
                  modifier = Modifier.fillMaxWidth(),
              )
          CommercialContact.EMAIL ->
              LtSecondaryButton(
                  text = "Email",
                  onClick = { onContact(method) },
                  modifier = Modifier.fillMaxWidth(),
              )
        }
      }
      Spacer(Modifier.height(20.dp))
    }
  }
}

@Composable
private fun VariantOption(
  variant: PackageVariant,
  selected: Boolean,
  onSelect: () -> Unit,
) {
  // When the variant has no name, the duration label is both the title and the subtitle.
  val durationLabel = formatDurationDays(variant.durationDays)
  val title = variant.name ?: durationLabel
  LtGlassCard(
      modifier = Modifier.fillMaxWidth().clickable(onClick = onSelect),
      contentDescription = "$title, ${formatVariantPrice(variant)}",
  ) {
    Row(verticalAlignment = Alignment.CenterVertically) {
      // Both the radio button and the whole card call onSelect, so a tap anywhere on the card
      // selects the option.
      RadioButton(selected = selected, onClick = onSelect)
      Column(modifier = Modifier.weight(1f)) {
        Text(
            text = title,
            color =
                if (selected) {
                  LtPrimary
                } else {
                  MaterialTheme.colorScheme.onSurface
                },
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(Modifier.height(2.dp))
        Text(
            text = durationLabel,
            color = LtTextSecondary,
            style = MaterialTheme.typography.bodyMedium,
        )
      }
      Text(
          text = formatVariantPrice(variant),
          color = LtPrimary,
          style = MaterialTheme.typography.titleMedium,
      )
    }
  }
}

/**
 * Only a count of exactly 1 uses the singular, so 0 gives "0 canales incluidos".
 */
private fun channelCountLabel(count: Int): String =
    if (count == 1) "1 canal incluido" else "$count canales incluidos"
