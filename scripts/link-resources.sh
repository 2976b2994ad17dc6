#!/usr/bin/env bash
# Links the app's resources with the AARs' resources through Debian's aapt (v1), writes R.java
# for the app, com.evnonex.rateapp and every AAR package, and puts the AARs' classes on the
# class path (target/classes). Run by Maven in generate-sources; needs target/aar-files
# ("mvn clean" after a library version changes: a stale AAR there breaks the link).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T"; exec 9>"$T/.link.lock"; flock 9   # one link at a time
rm -rf "$T/aar" "$T/aar-res-ids" "$T/assets"
mkdir -p "$T/aar" "$T/aar-res-ids/values" "$T/generated-sources/r" "$T/classes" "$T/assets"
cp -r src/main/assets/. "$T/assets/" 2>/dev/null || true
res_args=() packages=(com.evnonex.rateapp) ids=()
for aar in "$T"/aar-files/*.aar; do
    d="$T/aar/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes" 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes" 2>/dev/null || true; done
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/assets/"
    if [ -d "$d/res" ]; then
        # aapt v1 reads neither <id name=.../> nor format= on android: attrs in styleables.
        find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
            -e '/<declare-styleable/,/<\/declare-styleable>/ s#(<attr name="android:[^"]+")\s+format="[^"]*"#\1#g' \
            -e '/<declare-styleable/,/<\/declare-styleable>/ s#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' {} +
        res_args+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        while read -r _ type name _; do [ "$type" = id ] && ids+=("$name"); done < "$d/R.txt"
    fi
done
# Material's layouts name ids before any values file declares them: declare every AAR id first.
{
    echo '<resources>'
    printf '%s\n' "${ids[@]}" | sort -u | sed 's#.*#<item type="id" name="&"/>#'
    echo '</resources>'
} > "$T/aar-res-ids/values/ids.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -S "$T/aar-res-ids" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -A "$T/assets" -F "$T/resources.ap_"
