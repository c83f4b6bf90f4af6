# Installs what is missing of the R packages the program needs into R's default library.
for (package in c("Runiversal", "bbmle")) {
  if (!is.element(package, installed.packages()[, 1])) {
    install.packages(package, repos = "http://cran.r-project.org")
  }
}
