#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks each AAR that Maven resolved, as antrun's
# echoproperties lists them, puts their classes in target/classes, and makes R.java for the app and
# each AAR package, and the resource apk target/app.ap_, with Debian's aapt.
set -eu
cd "$(dirname "$0")"
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r
res=(-S src/main/res)
packages=""
while read -r name path; do
    dir=target/aar/$name
    unzip -qo "$path" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d target/classes; fi
    if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        # aapt 10 knows no <id name="…"/> shorthand of aapt2
        find "$dir/res" -name '*.xml' -exec sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
        packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
done < <(sed -n 's/^\(.*\)\\:aar=\(.*\)$/\1 \2/p' target/dependencies.properties | sed 's/\\:/_/')
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
    -J target/generated-sources/r -F target/app.ap_
