#!/usr/bin/env bash
# Starts the app under Robolectric against the API server replacement on 127.0.0.1: prints the
# visible text of the screen it reaches and saves it as target/start.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/build.sh -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
