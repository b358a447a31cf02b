#!/bin/bash
# Source step of the Maven build (exec-maven-plugin, phase generate-sources): copies src/main/java and stubs/
# into target/sources, less the files listed in README.md under "## Left out of the build" (lines
# "- `path`: reason", paths under src/main/java). Both kotlinc and javac compile target/sources, so a listed file
# is out of the build for both (kotlin-maven-plugin has no per-file exclude).
set -euo pipefail
T=target/sources
rm -rf $T && mkdir -p $T
cp -r src/main/java/. $T/
[ -d stubs ] && cp -r stubs/. $T/
sed -n '/^## Left out of the build/,/^## /s/^- `\([^`]*\)`.*/\1/p' README.md | while read -r f; do
  [ -e "src/main/java/$f" ] || { echo "README.md, left out of the build: no such file src/main/java/$f" >&2; exit 1; }
  rm -f "$T/$f"
done
find $T -name '*.md' -delete
