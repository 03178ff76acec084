/*
 * Builds the app's root Compose UI. It creates the catalog, playback, activation, account and
 * local-library repositories, then builds from them an access coordinator and one shared player
 * session that every screen opens channels through. A NavHost holds the feature screens, with a
 * five-tab bottom bar below and a media header of banners and player above the screens that host
 * the player. The catalog reloads at start, on each ON_START and every 15 seconds while the
 * fallback catalog is served, and each new catalog revision reloads the header banners. The
 * account reloads at start and on ON_START, and each success re-checks the playing channel against
 * the new entitlements.
 */
package com.jalvomex.app.navigation

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.jalvomex.app.BuildConfig
import com.jalvomex.app.core.access.ChannelAccessCoordinator
import com.jalvomex.app.core.access.ChannelAccessEvaluator
import com.jalvomex.app.core.design.LatinGoTheme
import com.jalvomex.app.core.design.LtDimensions
import com.jalvomex.app.core.design.LtBackground
import com.jalvomex.app.core.design.LtPrimary
import com.jalvomex.app.core.design.LtSurface
import com.jalvomex.app.core.design.LtTextSecondary
import com.jalvomex.app.data.account.AccountRepository
import com.jalvomex.app.data.activation.ActivationRepository
import com.jalvomex.app.data.local.LatinGoDatabase
import com.jalvomex.app.data.model.AppConfig
import com.jalvomex.app.data.model.Banner
import com.jalvomex.app.data.model.Country
import com.jalvomex.app.data.remote.CatalogNetworkFactory
import com.jalvomex.app.data.repository.CatalogRepository
import com.jalvomex.app.data.repository.CatalogSource
import com.jalvomex.app.data.repository.LocalUserLibraryRepository
import com.jalvomex.app.data.repository.UserLibraryRepository
import com.jalvomex.app.feature.account.AccountScreen
import com.jalvomex.app.feature.activation.ActivationScreen
import com.jalvomex.app.feature.channels.ChannelListScreen
import com.jalvomex.app.feature.common.BlockedChannelSheet
import com.jalvomex.app.feature.common.CatalogMediaHeader
import com.jalvomex.app.feature.common.activeOrderedBanners
import com.jalvomex.app.feature.designsystem.DesignSystemPreviewScreen
import com.jalvomex.app.feature.explore.ExploreScreen
import com.jalvomex.app.feature.explore.ExploreTab
import com.jalvomex.app.feature.explore.accessTypeFromRoute
import com.jalvomex.app.feature.favorites.FavoritesScreen
import com.jalvomex.app.feature.home.HomeScreen
import com.jalvomex.app.feature.live.LiveScreen
import com.jalvomex.app.feature.packages.PackageDetailScreen
import com.jalvomex.app.feature.packages.PackagesScreen
import com.jalvomex.app.feature.player.SharedPlayerFullscreen
import com.jalvomex.app.feature.player.SharedPlayerSession
import com.jalvomex.app.feature.search.SearchScreen
import java.net.URI
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

const val STARTUP_USES_NATIVE_SPLASH_ONLY: Boolean = true
const val STARTUP_USES_INTERNAL_BRANDING_SPLASH: Boolean = false

/**
 * Bottom-bar tabs in display order; each label is both the visible text and the icon's content
 * description, and each route is a value selectedMainRoute can return.
 */
private val mainDestinations = listOf(
    MainDestination(route = AppRoute.HOME, label = "Inicio", icon = Icons.Filled.Home),
    MainDestination(route = AppRoute.EXPLORE, label = "Explorar", icon = Icons.Filled.Search),
    MainDestination(route = AppRoute.FAVORITES, label = "Favoritos", icon = Icons.Filled.Favorite),
    MainDestination(route = AppRoute.PACKAGES, label = "Paquetes", icon = Icons.Filled.List),
    MainDestination(route = AppRoute.ACCOUNT, label = "Mi cuenta", icon = Icons.Filled.AccountCircle),
)

/**
 * Only the tab routes, in bar order, without their labels or icons.
 */
val mainDestinationRoutes: List<String> = mainDestinations.map { it.route }

/**
 * Drops everything from the first '?' before matching, so a route with query arguments still maps
 * to its tab. Child screens light up a parent tab: search, live and "channel-list" select Explore,
 * package detail selects Packages, and activation selects Account. A null route or any other route
 * gives null, so no tab is highlighted.
 */
internal fun selectedMainRoute(route: String?): String? = when (route?.substringBefore("?")) {
    AppRoute.HOME -> AppRoute.HOME
    AppRoute.EXPLORE, "channel-list", AppRoute.SEARCH, AppRoute.LIVE -> AppRoute.EXPLORE
    AppRoute.FAVORITES -> AppRoute.FAVORITES
    AppRoute.PACKAGES, AppRoute.PACKAGE_DETAIL -> AppRoute.PACKAGES
    AppRoute.ACCOUNT, AppRoute.ACTIVATION -> AppRoute.ACCOUNT
    else -> null
}

/**
 * False while no destination is known yet (null route) and on the design-system screen; true for
 * every other route, child screens included.
 */
internal fun shouldShowBottomBar(route: String?): Boolean =
    route != null && route !in setOf(AppRoute.DESIGN_SYSTEM)

/**
 * The current route is not consulted, so a tap always targets the tapped tab's root route, even
 * when already inside that tab.
 */
internal fun mainDestinationAfterClick(currentRoute: String?, destinationRoute: String): String =
    destinationRoute

/**
 * Accepts a URL only if its scheme is https in any letter case, its host is non-blank and it has
 * no user-info part. A plain http URL, a relative reference (scheme null, which the null-safe
 * equals treats as unequal) or any string the URI parser rejects gives false.
 */
internal fun isSafeExternalBannerUrl(value: String): Boolean = runCatching {
    val uri = URI(value)
    uri.scheme.equals("https", ignoreCase = true) &&
        !uri.host.isNullOrBlank() &&
        uri.userInfo.isNullOrBlank()
}.getOrDefault(false)

/**
 * Routes that get the media header and shared player above their content: every tab and child
 * route except the design-system screen; unknown or null routes get no header.
 */
internal fun isSharedPlayerHostRoute(route: String?): Boolean = when (route?.substringBefore("?")) {
    AppRoute.HOME,
    AppRoute.EXPLORE,
    AppRoute.FAVORITES,
    AppRoute.PACKAGES,
    AppRoute.PACKAGE_DETAIL,
    AppRoute.ACCOUNT,
    AppRoute.ACTIVATION,
    "channel-list",
    AppRoute.SEARCH,
    AppRoute.LIVE,
    -> true
    else -> false
}

/**
 * Creates the catalog repository once per application context and themes the whole app from its
 * config flow. AppConfig.BUILT_IN is shown until the repository emits, after which theme and
 * content recompose with the emitted config.
 */
@Composable
fun LatinGoApp() {
    val applicationContext = LocalContext.current.applicationContext
    val repository = remember(applicationContext) {
        CatalogNetworkFactory.createRepository(applicationContext)
    }
    val appConfig by repository.appConfigState.collectAsState(initial = AppConfig.BUILT_IN)

    LatinGoTheme(config = appConfig) {
        LatinGoAppContent(repository = repository, config = appConfig)
    }
}

/**
 * Owns all app-wide state for one composition: the repositories, the shared player session, the
 * refresh spinner, the banner list and the blocked-channel prompt. Screens get these as parameters
 * and callbacks rather than creating their own.
 */
@Composable
private fun LatinGoAppContent(repository: CatalogRepository, config: AppConfig) {
    val context = LocalContext.current
    val applicationContext = context.applicationContext
    val navController = rememberNavController()
    CatalogRefreshEffect(repository)
    // Starts at 0 until the repository emits; each new revision restarts the banner load below, so
    // the header follows catalog refreshes.
    val revision by repository.catalogRevisions.collectAsState(initial = 0L)
    var headerCatalog by remember { mutableStateOf(GlobalHeaderCatalog()) }
    // If loading banners fails, headerCatalog keeps its previous value, which is the default
    // GlobalHeaderCatalog() until a load succeeds.
    LaunchedEffect(repository, revision) {
        runCatching {
            GlobalHeaderCatalog(banners = activeOrderedBanners(repository.getBanners()))
        }.onSuccess { headerCatalog = it }
    }
    // Not keyed, unlike the repositories below, so it is created once for this composition
    // whatever the application context.
    val playbackRepository = remember {
        CatalogNetworkFactory.createPlaybackRepository(applicationContext)
    }
    val activationRepository = remember(applicationContext) {
        CatalogNetworkFactory.createActivationRepository(applicationContext)
    }
    val accountRepository = remember(applicationContext) {
        CatalogNetworkFactory.createAccountRepository(applicationContext)
    }
    val accountSnapshot by accountRepository.snapshot.collectAsState()
    // Kept as a MutableState object so runGlobalRefresh can write to the same state that the
    // `countries` delegate reads. A failed first load leaves the list empty.
    val accountCountries = remember { mutableStateOf(emptyList<Country>()) }
    var countries by accountCountries
    LaunchedEffect(repository) {
        runCatching { repository.getCountries() }.onSuccess { countries = it }
    }
    val activations by activationRepository.savedActivations.collectAsState(initial = emptyList())
    // Reads the account snapshot's current value on every call, so later entitlement refreshes
    // take effect without rebuilding the evaluator or anything keyed on it.
    val accountEvaluator = remember(accountRepository) {
        ChannelAccessEvaluator { channelId -> accountRepository.snapshot.value.entitlements[channelId] }
    }
    // A change to any key gives a new coordinator, which in turn re-keys the shared player session
    // below.
    val accessCoordinator = remember(repository, accountEvaluator, accountRepository) {
        ChannelAccessCoordinator(
            repository = repository,
            evaluator = accountEvaluator,
            refreshEntitlements = accountRepository::refreshEntitlements,
        )
    }
    // When non-null, the blocked-channel sheet is shown; the session's onBlocked callback sets it.
    var blockedPrompt by remember {
        mutableStateOf<BlockedChannelPrompt?>(null)
    }
    // One guard per composition, shared by every tap on the header's refresh control.
    val refreshGuard = remember { GlobalRefreshGuard() }
    val scope = rememberCoroutineScope()
    val localRepository = remember(applicationContext) {
        LocalUserLibraryRepository(LatinGoDatabase.getInstance(applicationContext))
    }
    val userLibrary: UserLibraryRepository = localRepository
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentDestination = backStackEntry?.destination
    // Route template without its query part; null until the NavHost has set a destination.
    val currentRoute = currentDestination?.route?.substringBefore("?")
    val selectedRoute = selectedMainRoute(currentRoute)
    val showBottomBar = shouldShowBottomBar(currentRoute)
    // The session is built only when its keys change, so it reads activations through this holder
    // to get the latest list instead of the list captured when it was built.
    val activationsState = rememberUpdatedState(activations)
    // Runs its work in the composition's coroutine scope, so that work is cancelled when this
    // content leaves composition. The scope is not a key, so it does not rebuild the session.
    val sharedPlayerSession = remember(
        applicationContext,
        repository,
        playbackRepository,
        userLibrary,
        accessCoordinator,
    ) {
        SharedPlayerSession(
            context = applicationContext,
            catalogRepository = repository,
            playbackRepository = playbackRepository,
            userLibraryRepository = userLibrary,
            accessCoordinator = accessCoordinator,
            activations = { activationsState.value },
            onBlocked = { channelName, decision ->
                blockedPrompt = BlockedChannelPrompt(channelName, decision)
            },
            scope = scope,
        )
    }
    // Each successful account refresh re-evaluates the current channel with the new entitlements;
    // the Boolean it returns is ignored here.
    AccountRefreshEffect(accountRepository) { sharedPlayerSession.refreshCurrent() }
    val lifecycleOwner = LocalLifecycleOwner.current
    // The player controller follows the host lifecycle. Re-keying on the session or owner removes
    // it from the old lifecycle and releases the old session before the new one is added.
    DisposableEffect(sharedPlayerSession, lifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(sharedPlayerSession.controller)
        PlayerSessionDisposable(lifecycleOwner, sharedPlayerSession)
    }
    // The state object itself is passed to runGlobalRefresh so the coroutine can clear the
    // spinner; `isRefreshing` is the header's view of it.
    val isGlobalRefreshing = remember { mutableStateOf(false) }
    var isRefreshing by isGlobalRefreshing
    // A tap is ignored while a refresh is running. The catalog reload is forced, and a catalog
    // failure is swallowed and does not stop the account refresh. The player is re-checked only
    // when the account refresh succeeds. The countries list keeps its old value if reloading
    // fails. runGlobalRefresh resets the guard and spinner even when the scope is cancelled.
    val refreshCatalog: () -> Unit = {
        if (refreshGuard.tryStart()) {
            // Set on the tap itself, so the header shows progress before the launched coroutine
            // first runs.
            isRefreshing = true
            scope.launch {
                runGlobalRefresh(refreshGuard, repository, accountRepository, accountCountries, sharedPlayerSession, isGlobalRefreshing)
            }
        }
    }
    // Opens the channel in the header player and stays on the current screen.
    val openSharedChannel: (String) -> Unit = { streamId ->
        sharedPlayerSession.open(streamId)
    }
    // Also moves to Explore; launchSingleTop avoids stacking a second Explore entry when it is
    // already on top.
    val openSharedChannelFromScreen: (String) -> Unit = { streamId ->
        sharedPlayerSession.open(streamId)
        navController.navigate(AppRoute.EXPLORE) { launchSingleTop = true }
    }
    // The action comes from actionType when present, otherwise from the Spanish button label. For
    // example, actionType null with label "VER PAQUETE" acts as PACKAGE. An actionType that is set
    // but unknown does nothing, even when the label is known, and so does an unknown label. A null
    // target, a blank channel id or a URL failing isSafeExternalBannerUrl is dropped without
    // feedback.
    val openBanner: (Banner) -> Unit = { banner ->
        when (banner.actionType ?: when (banner.actionLabel) {
            "EXPLORAR" -> "EXPLORE"
            "VER CANAL" -> "CHANNEL"
            "ABRIR ENLACE" -> "EXTERNAL_URL"
            "VER PAQUETE" -> "PACKAGE"
            else -> null
        }) {
            "CHANNEL" -> banner.actionTarget?.takeIf { it.isNotBlank() }?.let { channelId ->
                openSharedChannel(channelId)
            }
            "PACKAGE" -> banner.actionTarget?.let { packageId ->
                scope.launch {
                    // If the id matches a catalog package, its channel list opens filtered by that
                    // package; otherwise the package-detail screen opens with the raw id.
                    repository.getPackages().firstOrNull { it.id == packageId }?.let { category ->
                        navController.navigate(AppRoute.channelList(packageId = category.id)) { launchSingleTop = true }
                    } ?: navController.navigate(AppRoute.packageDetail(packageId)) { launchSingleTop = true }
                }
            }
            "EXPLORE" -> navController.navigate(AppRoute.EXPLORE) { launchSingleTop = true }
            "EXTERNAL_URL" -> banner.actionTarget?.takeIf(::isSafeExternalBannerUrl)?.let { url ->
                runCatching {
                    // NEW_TASK is added to the launch intent; a failure such as having no app that
                    // can handle the URL is swallowed by runCatching.
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    )
                }
            }
        }
    }

    Scaffold(
        bottomBar = {
            if (showBottomBar) {
                NavigationBar(containerColor = LtSurface) {
                    mainDestinations.forEach { destination ->
                        NavigationBarItem(
                            selected = selectedRoute == destination.route,
                            onClick = {
                                navController.navigate(
                                    mainDestinationAfterClick(currentRoute, destination.route),
                                ) {
                                    // Every tab tap pops the stack back to the start destination
                                    // without saving state and never restores any saved state, so
                                    // tabs always open fresh. For example, the stack Home,
                                    // Packages, package detail becomes Home, Explore after a tap
                                    // on Explore. Tapping Home leaves a single Home entry, reused
                                    // because of launchSingleTop.
                                    popUpTo(navController.graph.findStartDestination().id) {
                                        saveState = false
                                    }
                                    launchSingleTop = true
                                    restoreState = false
                                }
                            },
                            icon = { Icon(destination.icon, contentDescription = destination.label) },
                            label = {
                                Text(
                                    text = destination.label,
                                    style = MaterialTheme.typography.labelSmall,
                                )
                            },
                            alwaysShowLabel = true,
                            colors = NavigationBarItemDefaults.colors(
                                selectedIconColor = LtPrimary,
                                selectedTextColor = LtPrimary,
                                indicatorColor = LtPrimary.copy(alpha = 0.14f),
                                unselectedIconColor = LtTextSecondary,
                                unselectedTextColor = LtTextSecondary,
                            ),
                        )
                    }
                }
            }
        },
        containerColor = LtBackground,
    ) { innerPadding ->
        Column(Modifier.fillMaxSize().padding(innerPadding)) {
            // The header sits above the NavHost in the same column, and the NavHost's weight(1f)
            // gives the screen whatever height the header leaves.
            if (isSharedPlayerHostRoute(currentRoute)) {
                Box(
                    Modifier.fillMaxWidth().padding(
                        start = LtDimensions.screenPadding,
                        top = LtDimensions.space12,
                        end = LtDimensions.screenPadding,
                        bottom = LtDimensions.space8,
                    ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    CatalogMediaHeader(
                        brandName = config.brandName,
                        internalLogo = config.internalLogo,
                        banners = headerCatalog.banners,
                        session = sharedPlayerSession,
                        userLibraryRepository = userLibrary,
                        isRefreshing = isRefreshing,
                        onGlobalRefresh = refreshCatalog,
                        onBannerAction = openBanner,
                    )
                }
            }
            NavHost(
                navController = navController,
                startDestination = AppRoute.HOME,
                modifier = Modifier.weight(1f),
            ) {
                composable(AppRoute.HOME) {
                HomeScreen(
                    repository = repository,
                    contentPadding = PaddingValues(),
                    onOpenChannel = openSharedChannel,
                    activations = activations,
                    accessEvaluator = accountEvaluator,
                )
            }
            // Both arguments are optional: a missing tab becomes "CHANNELS" and a missing
            // accessType becomes "" before ExploreTab.fromRoute and accessTypeFromRoute convert
            // them. Navigating to plain AppRoute.EXPLORE, as the banner and channel callbacks do,
            // uses these defaults.
            composable(
                route = AppRoute.EXPLORE_ROUTE,
                arguments = listOf(
                    navArgument("tab") { type = NavType.StringType; defaultValue = "CHANNELS" },
                    navArgument("accessType") { type = NavType.StringType; defaultValue = "" },
                ),
            ) { backStackEntry ->
                ExploreScreen(
                    repository = repository,
                    contentPadding = PaddingValues(),
                    onOpenChannel = openSharedChannel,
                    initialTab = ExploreTab.fromRoute(
                        backStackEntry.arguments?.getString("tab"),
                    ),
                    initialAccessType = accessTypeFromRoute(
                        backStackEntry.arguments?.getString("accessType"),
                    ),
                    activations = activations,
                    accessEvaluator = accountEvaluator,
                )
            }
            // The channel list opens with no filters, and without launchSingleTop each tap adds
            // another entry.
            composable(AppRoute.LIVE) {
                LiveScreen(
                    repository = repository,
                    contentPadding = PaddingValues(),
                    activations = activations,
                    accessEvaluator = accountEvaluator,
                    onOpenPlayer = openSharedChannelFromScreen,
                    onOpenChannels = { navController.navigate(AppRoute.channelList()) },
                )
            }
            composable(AppRoute.FAVORITES) {
                FavoritesScreen(
                    catalogRepository = repository,
                    userLibraryRepository = userLibrary,
                    contentPadding = PaddingValues(),
                    activations = activations,
                    accessEvaluator = accountEvaluator,
                    onOpenPlayer = openSharedChannel,
                )
            }
            // Gets the account snapshot's requests, so this screen recomposes whenever the account
            // snapshot changes.
            composable(AppRoute.PACKAGES) {
                PackagesScreen(
                    repository = repository,
                    activations = activations,
                    requests = accountSnapshot.requests,
                    contentPadding = PaddingValues(),
                    onOpenPackage = { packageId ->
                        navController.navigate(AppRoute.packageDetail(packageId))
                    },
                )
            }
            // Countries come from the list loaded above, so the list can be empty while loading
            // fails or has not finished.
            composable(AppRoute.ACCOUNT) {
                AccountScreen(
                    accountRepository = accountRepository,
                    activationRepository = activationRepository,
                    countries = countries,
                    contentPadding = PaddingValues(),
                    onActivate = { navController.navigate(AppRoute.ACTIVATION) },
                    onOpenDesignSystem = { navController.navigate(AppRoute.DESIGN_SYSTEM) },
                    appConfig = config,
                )
            }
            composable(AppRoute.ACTIVATION) {
                ActivationScreen(
                    repository = activationRepository,
                    contentPadding = PaddingValues(),
                    onBack = { navController.popBackStack() },
                )
            }
            composable(AppRoute.SEARCH) {
                SearchScreen(
                    repository = repository,
                    contentPadding = PaddingValues(),
                    onBack = { navController.popBackStack() },
                )
            }
            // All three filters default to "", and blank values are turned into null below, so an
            // absent or empty argument reaches ChannelListScreen as "no filter".
            composable(
                route = AppRoute.CHANNEL_LIST,
                arguments = listOf(
                    navArgument("countryId") { type = NavType.StringType; defaultValue = "" },
                    navArgument("categoryId") { type = NavType.StringType; defaultValue = "" },
                    navArgument("packageId") { type = NavType.StringType; defaultValue = "" },
                ),
            ) { backStackEntry ->
                val countryArg = backStackEntry.arguments?.getString("countryId")
                    ?.takeIf { value -> value.isNotBlank() }
                val categoryArg = backStackEntry.arguments?.getString("categoryId")
                    ?.takeIf { value -> value.isNotBlank() }
                val packageArg = backStackEntry.arguments?.getString("packageId")
                    ?.takeIf { value -> value.isNotBlank() }
                ChannelListScreen(
                    repository = repository,
                    countryId = countryArg,
                    categoryId = categoryArg,
                    packageId = packageArg,
                    contentPadding = PaddingValues(),
                    onOpenPlayer = openSharedChannelFromScreen,
                    onBack = { navController.popBackStack() },
                    activations = activations,
                    accessEvaluator = accountEvaluator,
                )
            }
            // packageId is a required argument; orEmpty only guards the case of missing arguments,
            // giving the screen an empty id.
            composable(
                route = AppRoute.PACKAGE_DETAIL,
                arguments = listOf(
                    navArgument("packageId") { type = NavType.StringType },
                ),
            ) { backStackEntry ->
                val packageId = backStackEntry.arguments?.getString("packageId").orEmpty()

                PackageDetailScreen(
                    repository = repository,
                    packageId = packageId,
                    contentPadding = PaddingValues(),
                    activations = activations,
                    accountRepository = accountRepository,
                    accessEvaluator = accountEvaluator,
                    onOpenPlayer = openSharedChannelFromScreen,
                    onBack = { navController.popBackStack() },
                )
            }
            // Shown without the bottom bar and without the media header.
            composable(AppRoute.DESIGN_SYSTEM) {
                DesignSystemPreviewScreen()
            }
        }
        }
    }
    // Both buttons clear the prompt first. A null action opens the package list and a non-null
    // action is used as a package id for the detail screen.
    blockedPrompt?.let { prompt ->
        BlockedChannelSheet(
            channelName = prompt.channelName,
            decision = prompt.decision,
            onDismiss = { blockedPrompt = null },
            onViewPackages = { action ->
                blockedPrompt = null
                if (action == null) navController.navigate(AppRoute.PACKAGES)
                else navController.navigate(AppRoute.packageDetail(action))
            },
        )
    }
    // Like the version overlay below, this is composed after the Scaffold on every route,
    // independent of the current destination.
    SharedPlayerFullscreen(sharedPlayerSession)

    // Checks the installed build's version code against the current config.
    AppVersionPolicyOverlay(
        config,
        BuildConfig.VERSION_CODE,
    )
}

/**
 * Reloads the account once per repository and again on each ON_START, ignoring failures. Success
 * calls the newest refreshCurrent through rememberUpdatedState, so a new lambda takes effect
 * without restarting either effect. If the lifecycle is already started when the observer is
 * added, it receives ON_START immediately, so a second refresh can run at startup.
 */
@androidx.compose.runtime.Composable
private fun AccountRefreshEffect(repository: AccountRepository, refreshCurrent: () -> Boolean) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val currentRefresh = rememberUpdatedState(refreshCurrent)

    LaunchedEffect(repository) {
        repository.refresh()
            .onSuccess { currentRefresh.value() }
    }

    DisposableEffect(lifecycleOwner, repository) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                scope.launch {
                    repository.refresh()
                        .onSuccess { currentRefresh.value() }
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Removing the observer on dispose stops refreshes for an old owner or repository after a
        // re-key.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}

/**
 * Reloads the catalog at start, on each ON_START and periodically while the fallback catalog is
 * served, swallowing every failure. The source starts as null, so the retry loop waits until the
 * repository reports a source.
 */
@Composable
private fun CatalogRefreshEffect(repository: CatalogRepository) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val catalogSource by repository.catalogSource.collectAsState(initial = null)

    LaunchedEffect(repository) {
        runCatching { repository.refresh() }
    }

    // While serving the fallback catalog, retry the remote one periodically.
    LaunchedEffect(repository, catalogSource) {
        // When the source changes away from MOCK_FALLBACK, the key change cancels this loop. For
        // example, failed retries at 15 s and 30 s followed by a successful one at 45 s stop the
        // loop once the new source is emitted.
        if (catalogSource == CatalogSource.MOCK_FALLBACK) {
            while (isActive) {
                // The delay comes first, so the first retry waits 15 seconds after the fallback is
                // seen.
                delay(15_000)
                runCatching { repository.refresh() }
            }
        }
    }

    DisposableEffect(lifecycleOwner, repository) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {
                scope.launch {
                    runCatching { repository.refresh() }
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is removed on dispose, so a re-keyed effect never leaves two observers
        // refreshing the catalog.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
}
