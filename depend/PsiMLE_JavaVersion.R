# Model library that R/R_2.java prepends to every script it runs.
# Every function returns all of its fields and never stops with an error: a fit that fails
# returns its fields as NA with logLik = -Inf.

# Mean and spread of each model; p holds the parameters, x the intensities.
mlm.spec <- list(
  power = list(par = c("alpha", "beta", "sigmaint"),
               mean = function(p, x, s) p[["alpha"]] * x^p[["beta"]],
               sd = function(p, x, s) p[["sigmaint"]] * x),
  linear = list(par = c("alpha", "beta", "sigmaint"),
                mean = function(p, x, s) p[["alpha"]] + p[["beta"]] * x,
                sd = function(p, x, s) p[["sigmaint"]] * x),
  log = list(par = c("alpha", "beta", "sigmaint"),
             mean = function(p, x, s) p[["alpha"]] + p[["beta"]] * log(x),
             sd = function(p, x, s) p[["sigmaint"]] * x),
  counting = list(par = c("alpha", "beta", "sigmaint"),
                  mean = function(p, x, s) p[["alpha"]] * x^p[["beta"]],
                  sd = function(p, x, s) p[["sigmaint"]] * sqrt(x)),
  discontinuous = list(par = c("alpha", "betaA", "betaB", "sigmaA", "sigmaB"),
                       mean = function(p, x, s) p[["alpha"]] * x^ifelse(x <= s, p[["betaA"]], p[["betaB"]]),
                       sd = function(p, x, s) ifelse(x <= s, p[["sigmaA"]], p[["sigmaB"]]) * x)
)

# Starting values from a least-squares line on the model's own scale.
mlm.start <- function(model, x, y) {
  if (model == "linear") {
    cf <- coef(lm(y ~ x))
  } else if (model == "log") {
    cf <- coef(lm(y ~ log(x)))
  } else {
    ok <- x > 0 & y > 0
    cf <- coef(lm(log(y[ok]) ~ log(x[ok])))
    cf[1] <- exp(cf[1])
  }
  p <- c(alpha = cf[[1]], beta = cf[[2]], betaA = cf[[2]], betaB = cf[[2]])
  spec <- mlm.spec[[model]]
  s <- sd((y - spec$mean(p, x, median(x))) / spec$sd(c(p, sigmaint = 1, sigmaA = 1, sigmaB = 1), x, median(x)))
  s <- max(s, 1e-3)
  c(p, sigmaint = s, sigmaA = s, sigmaB = s)[spec$par]
}

# Maximum-likelihood fit with the parameters in fixed (a named vector) held at their values.
# Free spreads are fitted on the log scale, so they stay positive.
mlm.optimize <- function(model, x, y, s, fixed = c()) {
  suppressMessages(library(bbmle))  # loaded only where a fit needs it: it takes a while
  spec <- mlm.spec[[model]]
  spreads <- grep("^sigma", spec$par, value = TRUE)
  start <- mlm.start(model, x, y)
  start[spreads] <- log(start[spreads])
  free <- setdiff(spec$par, names(fixed))
  nll <- function(q) {
    q <- setNames(as.numeric(q), free)  # a single free value comes without its name
    p <- c(q, fixed)
    free.spreads <- intersect(names(q), spreads)
    p[free.spreads] <- exp(p[free.spreads])
    -sum(dnorm(y, spec$mean(p, x, s), spec$sd(p, x, s), log = TRUE))
  }
  if (length(free) == 0) return(list(logLik = -nll(c())))
  parnames(nll) <- free
  fit <- mle2(nll, start = start[free], vecpar = TRUE, method = "Nelder-Mead",
              control = list(maxit = 5000))
  est <- coef(fit)
  se <- suppressWarnings(sqrt(diag(vcov(fit))))
  est[intersect(free, spreads)] <- exp(est[intersect(free, spreads)])
  se[intersect(free, spreads)] <- est[intersect(free, spreads)] * se[intersect(free, spreads)]
  list(est = est, se = se, logLik = as.numeric(logLik(fit)))
}

mlm.fit <- function(model, exp, obs, remove.outliers = FALSE, outliers.sd = 2.5, discontPoint = median(exp)) {
  spec <- mlm.spec[[model]]
  out <- list(model = model, discontPoint = discontPoint)
  out[spec$par] <- NA
  out[paste0(spec$par, "_se")] <- NA
  out$logLik <- -Inf
  out$trials <- NA
  out$num_outliers <- NA
  result <- tryCatch({
    x <- exp; y <- obs
    fit <- mlm.optimize(model, x, y, discontPoint)
    dropped <- 0
    if (remove.outliers) {
      z <- (y - spec$mean(fit$est, x, discontPoint)) / spec$sd(fit$est, x, discontPoint)
      keep <- abs(z) <= outliers.sd
      dropped <- sum(!keep)
      x <- x[keep]; y <- y[keep]
      if (dropped > 0) fit <- mlm.optimize(model, x, y, discontPoint)
    }
    if (!is.finite(fit$logLik) || any(!is.finite(fit$est))) stop("no finite fit")
    out[spec$par] <- as.list(fit$est[spec$par])
    out[paste0(spec$par, "_se")] <- as.list(fit$se[spec$par])
    out$logLik <- fit$logLik
    out$trials <- length(y)
    out$num_outliers <- dropped
    out$data.exp <- x
    out$data.obs <- y
    out
  }, error = function(e) out)
  result
}

mlm.powermodel <- function(exp, obs, ...) mlm.fit("power", exp, obs, ...)
mlm.linearmodel <- function(exp, obs, ...) mlm.fit("linear", exp, obs, ...)
mlm.logmodel <- function(exp, obs, ...) mlm.fit("log", exp, obs, ...)
mlm.countmodel <- function(exp, obs, ...) mlm.fit("counting", exp, obs, ...)
mlm.discontmodel <- function(exp, obs, discontPoint = median(exp), ...) mlm.fit("discontinuous", exp, obs, discontPoint = discontPoint, ...)

# AIC of two fits; betterModel names the one with the lower AIC, dAIC is the size of the difference.
mlm.AIC <- function(out1, out2) {
  aic <- function(out) 2 * length(mlm.spec[[out$model]]$par) - 2 * out$logLik
  a1 <- aic(out1); a2 <- aic(out2)
  if (!is.finite(a1) && !is.finite(a2)) return(list(betterModel = NA, dAIC = NA))
  list(betterModel = if (a1 <= a2) out1$model else out2$model, dAIC = abs(a1 - a2))
}

mlm.waldtest <- function(est, testValue, se) {
  chiSq <- ((est - testValue) / se)^2
  list(pValue = pchisq(chiSq, df = 1, lower.tail = FALSE), chiSq = chiSq)
}

# Refits out's model on its own data with the named parameters fixed; df = how many are fixed.
mlm.likelihoodratio <- function(out, testAlpha = NULL, testBeta = NULL, testSigma = NULL) {
  tryCatch({
    fixed <- c(alpha = testAlpha, beta = testBeta, sigmaint = testSigma)
    if (length(fixed) == 0 || !is.finite(out$logLik)) stop("nothing to test")
    restricted <- mlm.optimize(out$model, out$data.exp, out$data.obs, out$discontPoint, fixed)
    chiSq <- max(0, 2 * (out$logLik - restricted$logLik))
    list(pValue = pchisq(chiSq, df = length(fixed), lower.tail = FALSE), chiSq = chiSq)
  }, error = function(e) list(pValue = NA, chiSq = NA))
}

# A JAGS prior with the given mean and precision (1/variance); positive keeps it above zero.
bayes.prior <- function(dist, mean, precision, positive = FALSE) {
  v <- 1 / precision
  switch(dist,
    "Uniform" = sprintf("dunif(%g, %g)", max(if (positive) 0, mean - sqrt(3 * v)), mean + sqrt(3 * v)),
    "Normal" = sprintf(if (positive) "dnorm(%g, %g) T(0,)" else "dnorm(%g, %g)", mean, precision),
    "Log Normal" = sprintf("dlnorm(%g, %g)", log(mean) - log(1 + v / mean^2) / 2, 1 / log(1 + v / mean^2)),
    "Gamma" = sprintf("dgamma(%g, %g)", mean^2 * precision, mean * precision))
}

bayes.generateStringModel <- function(name, alphaDist, alphaMean, alphaPrecision, betaDist, betaMean,
                                      betaPrecision, sigmaDist, sigmaMean, sigmaPrecision) {
  mean <- switch(name,
    "Power" = "alpha * pow(x[i], beta)",
    "Linear" = "alpha + beta * x[i]",
    "Log" = "alpha + beta * log(x[i])")
  paste0("model {\n",
         "  for (i in 1:N) {\n",
         "    y[i] ~ dnorm(", mean, ", 1 / pow(sigma * x[i], 2))\n",
         "  }\n",
         "  alpha ~ ", bayes.prior(alphaDist, alphaMean, alphaPrecision), "\n",
         "  beta ~ ", bayes.prior(betaDist, betaMean, betaPrecision), "\n",
         "  sigma ~ ", bayes.prior(sigmaDist, sigmaMean, sigmaPrecision, TRUE), "\n",
         "}\n")
}

bayes.estimate <- function(model.name, intensity, response, string.model, n.adapt, n.burn, n.chains,
                           n.saved, remove.outliers = FALSE, outliers.sd = 2.5, plotting = FALSE, filename = "") {
  out <- list(alpha = NA, beta = NA, sigma = NA, alpha_ciminus = NA, alpha_ciplus = NA,
              beta_ciminus = NA, beta_ciplus = NA, sigma_ciminus = NA, sigma_ciplus = NA,
              num_outliers = NA, model.dic = NULL, string.model = string.model)
  tryCatch({
    suppressMessages(library(rjags))
    x <- intensity; y <- response
    ml <- mlm.fit(tolower(model.name), x, y, remove.outliers, outliers.sd)
    inits <- NULL
    if (is.finite(ml$logLik)) {
      x <- ml$data.exp; y <- ml$data.obs
      inits <- list(alpha = ml$alpha, beta = ml$beta, sigma = ml$sigmaint)
    }
    start <- function(inits) jags.model(textConnection(string.model), data = list(x = x, y = y, N = length(y)),
                                        inits = inits, n.chains = n.chains, n.adapt = n.adapt, quiet = TRUE)
    # The chains start at the ML estimates, or where JAGS chooses when the prior rules those out.
    model <- tryCatch(start(inits), error = function(e) start(NULL))
    update(model, n.burn, progress.bar = "none")
    samples <- coda.samples(model, c("alpha", "beta", "sigma"), n.iter = ceiling(n.saved / n.chains),
                            progress.bar = "none")
    draws <- as.matrix(samples)
    for (p in c("alpha", "beta", "sigma")) {
      q <- quantile(draws[, p], c(0.025, 0.975))
      out[[p]] <- mean(draws[, p])
      out[[paste0(p, "_ciminus")]] <- q[[1]]
      out[[paste0(p, "_ciplus")]] <- q[[2]]
    }
    out$num_outliers <- if (remove.outliers && is.finite(ml$logLik)) ml$num_outliers else 0
    out$model.dic <- dic.samples(model, n.iter = ceiling(n.saved / n.chains), progress.bar = "none")
    if (plotting) {
      pdf(filename)
      plot(samples)
      dev.off()
    }
    out
  }, error = function(e) out)
}

# DIC of two Bayesian fits; betterModel names the one with the lower DIC, diffDIC is the size of
# the difference.
bayes.DIC <- function(dic1, dic2, model1.name, model2.name) {
  tryCatch({
    d <- sum(diffdic(dic1, dic2))
    list(betterModel = if (d <= 0) model1.name else model2.name, diffDIC = abs(d))
  }, error = function(e) list(betterModel = NA, diffDIC = NA))
}

# One PDF: the observer's points and the curve of each model given as numbers (NA: not drawn).
generatePlots <- function(exp, obs, outlier = NA, power = NA, linear = NA, log = NA, counting = NA,
                          discontinuous = NA, filename) {
  models <- list(power = power, linear = linear, log = log, counting = counting, discontinuous = discontinuous)
  models <- models[!sapply(models, function(m) all(is.na(m)))]
  params <- function(name, m) {
    if (name == "discontinuous") {
      list(p = c(alpha = m[1], betaA = m[2], betaB = m[3], sigmaA = m[4], sigmaB = m[5]), s = m[6])
    } else {
      list(p = c(alpha = m[1], beta = m[2], sigmaint = m[3]), s = NA)
    }
  }
  colours <- c(power = "blue", linear = "darkgreen", log = "orange", counting = "purple", discontinuous = "brown")
  far <- rep(FALSE, length(obs))
  if (!is.na(outlier) && length(models) > 0) {
    first <- params(names(models)[1], models[[1]])
    spec <- mlm.spec[[names(models)[1]]]
    far <- abs((obs - spec$mean(first$p, exp, first$s)) / spec$sd(first$p, exp, first$s)) > outlier
  }
  pdf(filename)
  par(mar = c(5, 4, 6, 2))  # room above the plot for the legend, so that it hides no point
  plot(exp, obs, pch = 19, col = ifelse(far, "red", "black"), xlab = "Intensity", ylab = "Response")
  grid <- seq(min(exp), max(exp), length.out = 400)
  for (name in names(models)) {
    m <- params(name, models[[name]])
    y <- mlm.spec[[name]]$mean(m$p, grid, m$s)
    if (name == "discontinuous") y[which(diff(grid <= m$s) != 0) + 1] <- NA
    lines(grid, y, col = colours[[name]], lwd = 2)
  }
  labels <- c(names(models), if (any(far)) paste("beyond", outlier, "SD"))
  legend(mean(par("usr")[1:2]), par("usr")[4], xjust = 0.5, yjust = 0, xpd = TRUE, ncol = min(3, length(labels)), bty = "n", legend = labels, col = c(colours[names(models)], if (any(far)) "red"),
         lty = c(rep(1, length(models)), if (any(far)) NA), pch = c(rep(NA, length(models)), if (any(far)) 19))
  invisible(dev.off())
}
